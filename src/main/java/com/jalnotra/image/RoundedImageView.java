/*
 * Loads a bitmap from a file path on a new thread and hands it, as message what 0, to the
 * BitmapHandler made with the view. That handler reads the public fields to choose scaling and
 * rounding. The static helpers do the scaling and rounding, and they work on any bitmap.
 */
package com.jalnotra.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Message;
import android.widget.ImageView;

import com.garrorio.util.ImageUtil;
import com.garrorio.util.IoUtil;

import java.lang.ref.WeakReference;

/**
 * An ImageView whose bitmap is read off the UI thread and handed to a BitmapHandler, which scales
 * it to scaleWidth x scaleHeight (-1 for no scaling), rounds its corners when roundCorners is set
 * and shows it as the background.
 */
public class RoundedImageView extends ImageView {
	public int scaleWidth = -1;
	public int scaleHeight = -1;
	public boolean roundCorners = false;
	/**
	 * Held weakly, so the view does not keep the shown bitmap from being collected.
	 */
	public WeakReference<Bitmap> bitmapRef;
	/**
	 * Set by the caller; BitmapHandler hands it each bitmap that it shows.
	 */
	public OnLoadListener listener;
	private final BitmapHandler handler;

	public interface OnLoadListener {
		void onLoad(Bitmap bitmap);
	}

	public RoundedImageView(Context context) {
		super(context);
		handler = new BitmapHandler(this);
	}

	/**
	 * Reads the bitmap at path on its own thread; a path that can't be read shows nothing.
	 */
	public void loadBitmap(final String path) {
		// Each call starts its own thread. A file that decodes to null sends no message, so the
		// view keeps what it showed before.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = IoUtil.readBitmapSD(path);
				if (bitmap != null) {
					handler.sendMessage(Message.obtain(handler, 0, bitmap));
				}
			}
		}.start();
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return ImageUtil.zoomBitmap(bitmap, width, height);
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		// Draws an anti-aliased rounded rectangle as a mask into a new ARGB_8888 bitmap of the
		// same size. SRC_IN then keeps the source pixels only where the mask is opaque, so the
		// corners come out transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
