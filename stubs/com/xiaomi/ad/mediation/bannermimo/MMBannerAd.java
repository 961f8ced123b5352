/*
 * Stand-in for the Xiaomi (MiMo) ad SDK, which can't be had here: one loaded banner.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

public class MMBannerAd {
	public final View view;

	MMBannerAd(View view) {
		this.view = view;
	}
}
