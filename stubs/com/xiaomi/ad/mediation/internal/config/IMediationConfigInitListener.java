/*
 * Stand-in for the Xiaomi (MiMo) ad SDK, which can't be had here: the answer to its start.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
	void onSuccess();

	void onFailed(int code);
}
