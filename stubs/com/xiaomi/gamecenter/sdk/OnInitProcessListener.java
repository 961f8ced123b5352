/*
 * Stand-in for Xiaomi's game-center SDK (sign-in and billing), which can't be had here.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
	void finishInitProcess(List<String> loginMethods, int code);

	void onMiSplashEnd();
}
