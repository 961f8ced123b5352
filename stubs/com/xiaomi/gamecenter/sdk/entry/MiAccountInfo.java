/*
 * Stand-in for Xiaomi's game-center SDK (sign-in and billing), which can't be had here: a signed-in
 * account.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
	private final String uid;
	private final String nikename;

	public MiAccountInfo(String uid, String nikename) {
		this.uid = uid;
		this.nikename = nikename;
	}

	public String getUid() {
		return uid;
	}

	public String getNikename() {
		return nikename;
	}
}
