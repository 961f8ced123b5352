/*
 * Wraps one interstitial of the ad mediation library. The constructor starts a load, and its
 * listener marks the ad ready, passes show and close on to the game's AdListener, and loads again
 * after each close. show plays the ad only once a load has finished; otherwise it calls
 * onAdShowFails at once. show clears the loaded flag, so one load backs one showing.
 */
package com.support.module.xiaomi;

import android.app.Activity;

import com.android.client.AdListener;
import com.ivy.util.Logger;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;

/**
 * One interstitial placement: loaded on creation and again after each close.
 */
public class Full {
	private static final String TAG = "Full";

	private final Activity activity;
	private final MMAdFullScreenInterstitial ad;
	private boolean loaded = false;
	private AdListener listener;

	public Full(Activity activity, String placeId) {
		this.activity = activity;
		this.ad = new MMAdFullScreenInterstitial(activity.getApplicationContext(), placeId);
		ad.load(new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
			@Override
			public void onAdLoaded() {
				loaded = true;
			}

			@Override
			public void onAdShown() {
				if (listener != null) {
					listener.onAdShow();
				}
			}

			@Override
			public void onAdClosed() {
				if (listener != null) {
					listener.onAdClosed();
				}
				// Reloads with this same listener, so the next show has a fresh ad.
				ad.load(this);
			}
		});
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (!loaded) {
			Logger.debug(TAG, "interstitial not loaded");
			if (listener != null) {
				listener.onAdShowFails();
			}
			return;
		}
		loaded = false;
		ad.showAd(activity);
	}
}
