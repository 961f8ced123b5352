/*
 * Stand-in for the Xiaomi (MiMo) ad SDK, which can't be had here: why an ad failed.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
	public final int errorCode;

	public MMAdError(int errorCode) {
		this.errorCode = errorCode;
	}
}
