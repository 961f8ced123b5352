/*
 * Receives results of login, friends, invites, challenges and likes from the user center, plus
 * logout messages.
 */
package com.android.client;

public interface UserCenterListener {
	void onReceiveLoginResult(boolean loginSuccess);

	void onReceiveFriends(String friends);

	void onReceiveInviteResult(boolean inviteSuccess);

	void onReceiveChallengeResult(int score);

	void onReceiveLikeResult(boolean likeSuccess);

	void onLogout(String msg);
}
