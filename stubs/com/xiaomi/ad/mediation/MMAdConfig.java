/*
 * Stand-in for the Xiaomi (MiMo) ad SDK, which can't be had here: the request settings of an ad.
 * Only the banner container and activity are used.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
	public boolean supportDeeplink;
	public int imageWidth;
	public int imageHeight;
	public int viewWidth;
	public int viewHeight;
	private ViewGroup bannerContainer;
	private Activity bannerActivity;

	public void setBannerContainer(ViewGroup container) {
		bannerContainer = container;
	}

	public ViewGroup getBannerContainer() {
		return bannerContainer;
	}

	public void setBannerActivity(Activity activity) {
		bannerActivity = activity;
	}
}
