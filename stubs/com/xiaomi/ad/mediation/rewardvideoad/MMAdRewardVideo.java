/*
 * Stand-in for the Xiaomi (MiMo) ad SDK, which can't be had here: a reward-video placement. A load
 * always succeeds; showing it opens a plain placeholder (a solid purple screen) that stands for the
 * video: a tap ends it, which earns the reward, then closes it.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MMAdRewardVideo {
	public interface RewardVideoAdListener {
		void onAdLoaded();

		void onAdShown();

		void onAdReward();

		void onAdClosed();
	}

	private final String placeId;
	private RewardVideoAdListener listener;

	public MMAdRewardVideo(Context context, String placeId) {
		this.placeId = placeId;
	}

	public void load(RewardVideoAdListener listener) {
		this.listener = listener;
		listener.onAdLoaded();
	}

	public void showAd(Activity activity) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView placeholder = new TextView(activity);
		placeholder.setText("Video: tap to finish");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.rgb(0x6a, 0x1b, 0x9a));
		placeholder.setContentDescription("reward video " + placeId);
		final RewardVideoAdListener shown = listener;
		placeholder.setOnClickListener(v -> {
			shown.onAdReward();
			dialog.dismiss();
		});
		dialog.setContentView(placeholder);
		dialog.setOnDismissListener(d -> shown.onAdClosed());
		dialog.show();
		shown.onAdShown();
	}
}
