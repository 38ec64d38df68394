/*
 * Handles a Bitmap posted to the thread this Handler runs on and shows it in a RoundedImageView.
 * When both of the view's scale sizes differ from -1 the bitmap is scaled first, and then it is
 * rounded if roundCorners is set. The result becomes the view's background, and the view's
 * listener, if any, is notified.
 */
package com.jalnotra.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class BitmapHandler extends Handler {
	private RoundedImageView view;

	BitmapHandler(RoundedImageView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message message) {
		// message.obj must hold a Bitmap, or this cast throws ClassCastException.
		Bitmap bitmap = (Bitmap) message.obj;
		if (view.scaleHeight != -1 && view.scaleWidth != -1) {
			bitmap = RoundedImageView.scaleBitmap(bitmap, view.scaleWidth, view.scaleHeight);
		}
		if (view.roundCorners) {
			// Rounding runs after scaling, so the radius of 8 applies to the already resized
			// bitmap.
			bitmap = RoundedImageView.toRoundCorner(bitmap, 8);
		}
		view.bitmapRef = new WeakReference<Bitmap>(bitmap);
		view.setBackgroundDrawable(new BitmapDrawable(bitmap));
		if (view.listener != null) {
			view.listener.onLoad(view.bitmapRef.get());
		}
	}
}
