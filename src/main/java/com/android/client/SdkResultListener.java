/*
 * Delivers initialization completion and data strings the SDK receives to the game.
 */
package com.android.client;

public interface SdkResultListener {
	void onReceiveNotificationData(String data);

	void onInitialized();

	void onReceiveServerExtra(String data);
}
