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
		Bitmap node = (Bitmap) message.obj;
		if (view.scaleHeight != -1 && view.scaleWidth != -1) {
			node = RoundedImageView.scaleBitmap(node, view.scaleWidth, view.scaleHeight);
		}
		if (view.roundCorners) {
			node = RoundedImageView.toRoundCorner(node, 8);
		}
		view.bitmapRef = new WeakReference<Bitmap>(node);
		BitmapDrawable bitmapdrawable = new BitmapDrawable(node);
		view.setBackgroundDrawable(bitmapdrawable);
		if (view.listener != null) {
			view.listener.onLoad(view.bitmapRef.get());
		}
	}
}
