/*
 * Wraps ViewPager's intercept in a try, so an IllegalArgumentException during a multi-touch
 * gesture leaves the event to the child page.
 */
package com.garrorio.gallerytouch;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * A ViewPager that survives PhotoView's pinch: the pointer-index IllegalArgumentException that
 * ViewPager throws while intercepting a multi-touch gesture is swallowed.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the gesture with the page rather than the pager.
			return false;
		}
	}
}
