/*
 * Stand-in for the Xiaomi (MiMo) ad SDK, which can't be had here: an interstitial placement. A load
 * always succeeds; showing it opens a plain placeholder (a solid orange screen with a word on it) that closes on a tap.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MMAdFullScreenInterstitial {
	public interface FullScreenInterstitialAdListener {
		void onAdLoaded();

		void onAdShown();

		void onAdClosed();
	}

	private final String placeId;
	private FullScreenInterstitialAdListener listener;

	public MMAdFullScreenInterstitial(Context context, String placeId) {
		this.placeId = placeId;
	}

	public void load(FullScreenInterstitialAdListener listener) {
		this.listener = listener;
		listener.onAdLoaded();
	}

	public void showAd(Activity activity) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView placeholder = new TextView(activity);
		placeholder.setText("Ad: tap to close");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.rgb(0xef, 0x6c, 0x00));
		placeholder.setContentDescription("interstitial " + placeId);
		placeholder.setOnClickListener(v -> dialog.dismiss());
		dialog.setContentView(placeholder);
		final FullScreenInterstitialAdListener shown = listener;
		dialog.setOnDismissListener(d -> shown.onAdClosed());
		dialog.show();
		shown.onAdShown();
	}
}
