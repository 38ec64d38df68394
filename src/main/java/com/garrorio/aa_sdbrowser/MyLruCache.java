/*
 * Counts a bitmap as row bytes times height, so the capacity passed in is a byte budget. For
 * example, a 100 x 100 ARGB_8888 bitmap costs 400 * 100 = 40000.
 */
package com.garrorio.aa_sdbrowser;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache sized in bytes: a bitmap counts its pixel bytes, any other value one byte.
 */
public class MyLruCache<K, V> extends LruCache<K, V> {

	public MyLruCache(int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(K key, V value) {
		if (value instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) value;
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
		return 1;
	}
}
