/*
 * Reports payment outcomes to the game, each keyed by the bill id that was paid for.
 */
package com.android.client;

public interface PaymentSystemListener {
	void onPaymentSystemValid();

	void onPaymentSuccess(int bill);

	void onPaymentSuccessWithPayload(int bill, String payload);

	void onPaymentSuccessWithPayloadAndOrderInfo(int bill, String payload, String orderInfo);

	void onPaymentFail(int bill);

	void onPaymentCanceled(int bill);
}
