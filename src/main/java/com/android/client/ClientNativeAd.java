package com.android.client;

/**
 * The listener types of native ads.
 */
public class ClientNativeAd {
	public interface NativeAdLoadListener {
	}

	public interface NativeAdClickListener {
	}

	public interface NativeAdScrollListener {
	}
}
