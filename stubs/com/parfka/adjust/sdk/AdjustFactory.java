/*
 * Stand-in for the analytics SDK, which can't be had here: where events would be sent.
 */
package com.parfka.adjust.sdk;

public class AdjustFactory {
	static String baseUrl;

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}
}
