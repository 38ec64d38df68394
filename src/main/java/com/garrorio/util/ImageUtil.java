/*
 * Scales a bitmap to an exact size with filtering, ignoring its aspect ratio.
 */
package com.garrorio.util;

import android.graphics.Bitmap;

public class ImageUtil {

	/**
	 * The bitmap scaled to exactly width x height.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
