/*
 * Stand-in for Xiaomi's game-center SDK (sign-in and billing), which can't be had here.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
