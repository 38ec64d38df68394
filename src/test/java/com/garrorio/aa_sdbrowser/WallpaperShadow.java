/*
 * Replaces WallpaperManager.setBitmap in the tests that name this shadow, storing the bitmap in a
 * static field for them to read.
 */
package com.garrorio.aa_sdbrowser;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the bitmap that the app sets as wallpaper. Robolectric 4.18.1's own WallpaperManager shadow
 * names an SDK 36 class and can't load at SDK 35.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
	/**
	 * Static and never cleared here, so a caller resets it before each set to tell a new call from
	 * an old one.
	 */
	static Bitmap wallpaper;

	@Implementation
	protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
		wallpaper = fullImage;
		return 1;
	}
}
