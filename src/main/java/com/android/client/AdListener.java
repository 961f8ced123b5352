package com.android.client;

/**
 * Tells the game what became of one interstitial or reward video it asked for.
 */
public abstract class AdListener {
	public void onAdShow() {
	}

	public void onAdClosed() {
	}

	public void onAdReward() {
	}

	public void onAdShowFails() {
	}
}
