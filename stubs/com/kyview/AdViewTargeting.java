/*
 * Stand-in for the ad service's targeting settings (the ad SDK is not served): it only keeps the
 * switcher mode.
 */
package com.kyview;

public class AdViewTargeting {
	public enum SwitcherMode {
		CANCLOSED
	}

	static SwitcherMode switcherMode;

	public static void setSwitcherMode(SwitcherMode mode) {
		switcherMode = mode;
	}
}
