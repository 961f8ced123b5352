/*
 * Writes SDK messages to the debug log under one fixed tag.
 */
package com.android.common;

import android.util.Log;

public class SdkLog {
	private static final String TAG = "SdkLog";

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
