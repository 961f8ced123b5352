/*
 * Wraps the Android log. Debug output can be switched off for the rest of the process; errors are
 * logged whether or not it is.
 */
package com.ivy.util;

import android.util.Log;

public class Logger {
	/**
	 * volatile, so a disable made on one thread is seen by the others.
	 */
	private static volatile boolean enabled = true;

	public static void disableLogging() {
		enabled = false;
	}

	public static void debug(String tag, String message) {
		if (enabled) {
			Log.d(tag, message);
		}
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void error(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}
}
