/*
 * Receives the age that an ID-card check reports for the player.
 */
package com.android.client;

public interface IdCardVerifiedListener {
	void verified(int age);
}
