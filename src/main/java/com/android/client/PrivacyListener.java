/*
 * Tells the game whether the player accepted or refused the privacy terms.
 */
package com.android.client;

public interface PrivacyListener {
	void onAccept();

	void onRefuse();
}
