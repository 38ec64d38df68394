/*
 * Plays a raw sound resource once through a new MediaPlayer and reports completion to the caller's
 * listener.
 */
package com.garrorio.util;

import android.app.Activity;
import android.media.MediaPlayer;

public class MediaUtil {

	public static void playWav(final Activity c, int resid, MediaPlayer.OnCompletionListener l) {

		MediaPlayer mp = MediaPlayer.create(c, resid);
		mp.setOnCompletionListener(l);
		if (!mp.isPlaying()) {
			mp.start();
		}

	}

}
