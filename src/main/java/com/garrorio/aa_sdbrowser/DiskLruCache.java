/*
 * Stores bitmaps as PNG files in one folder and evicts them by file age. put writes a file and
 * then trims the folder. get refreshes the file's modification time before decoding, so a read
 * counts as a use. The modification time is the only record of recency, so anything else that
 * touches these files changes the eviction order. Every public method is synchronized, so on one
 * instance a put's write and trim never interleave with another put or get.
 */
package com.garrorio.aa_sdbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmaps kept as PNG files in one folder. A key becomes the MD5 of itself as file name, so paths
 * holding '/' are safe. Once the folder passes maxBytes, the least recently used files go.
 */
public class DiskLruCache {
	private final File mCacheDir;
	private final long mMaxBytes;

	private DiskLruCache(File cacheDir, long maxBytes) {
		this.mCacheDir = cacheDir;
		this.mMaxBytes = maxBytes;
	}

	public static File getDiskCacheDir(Context context, String uniqueName) {
		return ImageLoaderLruDisklru.getCacheDir(context, uniqueName);
	}

	public static DiskLruCache openCache(Context context, File cacheDir, long maxBytes) {
		// The folder must exist before the first put, since FileOutputStream does not create
		// missing parents.
		cacheDir.mkdirs();
		return new DiskLruCache(cacheDir, maxBytes);
	}

	public synchronized void put(String key, Bitmap bitmap) {
		File file = fileFor(key);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// The partly written file is removed so that a later get never decodes a truncated
			// PNG.
			file.delete();
			return;
		}
		trimToSize();
	}

	public synchronized Bitmap get(String key) {
		File file = fileFor(key);
		if (!file.exists()) {
			return null;
		}
		// Refreshing the time here is what makes eviction least recently used rather than least
		// recently written.
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getPath());
	}

	private File fileFor(String key) {
		try {
			// Any key maps to a 32-digit hex name, and %032x restores the leading zeros that
			// BigInteger drops. The IOException catch covers the UnsupportedEncodingException that
			// getBytes declares.
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			return new File(mCacheDir, String.format("%032x", new BigInteger(1, digest)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Totals every file, sorts the files oldest first and deletes them until the total fits. With
	 * maxBytes of 2 * one and three files of size one, only the oldest goes. A single file larger
	 * than maxBytes is deleted too, even one that was just put.
	 */
	private void trimToSize() {
		File[] files = mCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > mMaxBytes; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
