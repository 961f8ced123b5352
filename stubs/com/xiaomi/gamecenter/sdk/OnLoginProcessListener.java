/*
 * Stand-in for Xiaomi's game-center SDK (sign-in and billing), which can't be had here.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
	/** account is null where the login did not succeed. */
	void finishLoginProcess(int code, MiAccountInfo account);
}
