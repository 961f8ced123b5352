/*
 * Stand-in for the analytics SDK, which can't be had here: it sends nothing, and logs (tag "Adjust")
 * its start, pauses, resumes and each tracked event with its token and partner parameters.
 */
package com.parfka.adjust.sdk;

import android.util.Log;

public class Adjust {
	private static final String TAG = "Adjust";
	private static AdjustConfig config;

	public static void onCreate(AdjustConfig adjustConfig) {
		config = adjustConfig;
		Log.i(TAG, "start " + config.appToken + " " + config.environment + " " + AdjustFactory.baseUrl);
	}

	public static void onPause() {
		Log.i(TAG, "pause");
	}

	public static void onResume() {
		Log.i(TAG, "resume");
	}

	public static void trackEvent(AdjustEvent event) {
		if (config == null) {
			Log.w(TAG, "not started, event dropped: " + event.token);
			return;
		}
		Log.i(TAG, "event " + event.token + " " + event.partnerParameters);
	}
}
