/*
 * Wraps the platform decoders so that every bitmap source returns null instead of throwing when
 * the input is missing or unreadable.
 */
package com.garrorio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads bitmaps from the SD card, the network and the assets. Each reader gives null when no bitmap
 * can be read.
 */
public class IoUtil {

	public static String getSDdir() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static Bitmap readBitmapSD(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap readBitmapInternet(String url) {
		try {
			// A string that isn't a URL throws MalformedURLException, which is an IOException, so
			// it also gives null.
			return readBitmap(new URL(url).openStream());
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap readBitmapAsset(Context context, String file) {
		try {
			return readBitmap(context.getAssets().open(file));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The stream is closed whether or not decoding fails.
	 */
	private static Bitmap readBitmap(InputStream in) throws IOException {
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
