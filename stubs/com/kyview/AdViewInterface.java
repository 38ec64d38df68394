/*
 * Stand-in for the ad service's callback interface (the ad SDK is not served). Nothing calls it:
 * the stand-in loads no ad.
 */
package com.kyview;

public interface AdViewInterface {
	void onDisplayAd();

	void onClickAd();

	void onClosedAd();
}
