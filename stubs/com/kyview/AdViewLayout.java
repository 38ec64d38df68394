/*
 * Stand-in for the ad service's banner view (the ad SDK is not served): an empty view that loads no
 * ad, keeps its AdViewInterface and hides once closed.
 */
package com.kyview;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class AdViewLayout extends FrameLayout {
	String key;
	AdViewInterface adViewInterface;

	public AdViewLayout(Activity activity, String key) {
		super(activity);
		this.key = key;
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
		this.adViewInterface = adViewInterface;
	}

	public void setClosed(boolean closed) {
		setVisibility(closed ? View.GONE : View.VISIBLE);
	}
}
