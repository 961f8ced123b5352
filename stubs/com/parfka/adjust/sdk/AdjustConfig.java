/*
 * Stand-in for the analytics SDK, which can't be had here: its start settings.
 */
package com.parfka.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
	final String appToken;
	final String environment;
	LogLevel logLevel;
	boolean sendInBackground;

	public AdjustConfig(Context context, String appToken, String environment) {
		this.appToken = appToken;
		this.environment = environment;
	}

	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}

	public void setSendInBackground(boolean sendInBackground) {
		this.sendInBackground = sendInBackground;
	}
}
