/*
 * Wraps one reward video of the ad mediation library. The constructor starts a load, and its
 * listener marks the video ready, passes show, reward and close on to the game's AdListener, and
 * loads again after each close. show plays the video only once a load has finished; otherwise it
 * calls onAdShowFails at once. show clears the loaded flag, so one load backs one showing.
 */
package com.support.module.xiaomi;

import android.app.Activity;

import com.android.client.AdListener;
import com.ivy.util.Logger;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;

/**
 * One reward-video placement: loaded on creation and again after each close.
 */
public class Video {
	private static final String TAG = "Video";

	private final Activity activity;
	private final MMAdRewardVideo ad;
	private boolean loaded = false;
	private AdListener listener;

	public Video(Activity activity, String placeId) {
		this.activity = activity;
		this.ad = new MMAdRewardVideo(activity.getApplicationContext(), placeId);
		ad.load(new MMAdRewardVideo.RewardVideoAdListener() {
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
			public void onAdReward() {
				if (listener != null) {
					listener.onAdReward();
				}
			}

			@Override
			public void onAdClosed() {
				if (listener != null) {
					listener.onAdClosed();
				}
				// Reloads with this same listener, so the next show has a fresh video.
				ad.load(this);
			}
		});
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (!loaded) {
			Logger.debug(TAG, "reward video not loaded");
			if (listener != null) {
				listener.onAdShowFails();
			}
			return;
		}
		loaded = false;
		ad.showAd(activity);
	}
}
