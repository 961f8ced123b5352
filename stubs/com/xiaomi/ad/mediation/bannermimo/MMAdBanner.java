/*
 * Stand-in for the Xiaomi (MiMo) ad SDK, which can't be had here: a banner placement. A load puts a
 * plain placeholder (a solid green bar) into the container that the config gives.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
	public interface BannerAdListener {
		void onBannerAdLoadError(MMAdError error);

		void onBannerAdLoaded(List<MMBannerAd> bannerAds);
	}

	private final Context context;
	private final String placeId;

	public MMAdBanner(Context context, String placeId) {
		this.context = context;
		this.placeId = placeId;
	}

	public void onCreate() {
	}

	public void load(MMAdConfig config, BannerAdListener listener) {
		ViewGroup container = config.getBannerContainer();
		if (container == null) {
			listener.onBannerAdLoadError(new MMAdError(-1));
			return;
		}
		View placeholder = new View(container.getContext());
		placeholder.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
		placeholder.setContentDescription("banner " + placeId);
		container.addView(placeholder, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
		listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(placeholder)));
	}
}
