/*
 * Stand-in for the analytics SDK, which can't be had here: one event and its partner parameters.
 */
package com.parfka.adjust.sdk;

import java.util.Map;
import java.util.TreeMap;

public class AdjustEvent {
	final String token;
	final Map<String, String> partnerParameters = new TreeMap<>();

	public AdjustEvent(String token) {
		this.token = token;
	}

	public void addPartnerParameter(String key, Object value) {
		partnerParameters.put(key, String.valueOf(value));
	}
}
