/*
 * Thin wrappers that write warning-level log lines with a fixed tag or a fixed message.
 */
package com.garrorio.util;

import android.util.Log;

public class DebugUtil {
	public static void logDebugOk(String s) {
		Log.w(s, "OK");
	}

	public static void logDebugNotOk(String tag) {
		Log.w(tag, "NOT OK");
	}

	public static void logW(String s) {
		Log.w("garrorio", s);
	}
}
