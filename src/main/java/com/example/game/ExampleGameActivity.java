/*
 * Builds an AndroidSdk.Builder with one listener of each kind and passes it, with this activity,
 * to AndroidSdk.onCreate. Every listener only prints what it receives, prefixed with "[game]".
 * Each lifecycle override calls super first and then the matching AndroidSdk method, so the SDK
 * gets lifecycle events in the same order as the activity. Only onCreate and onResume pass the
 * activity itself; the other calls pass just their own arguments.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.client.AndroidSdk;
import com.android.client.IdCardVerifiedListener;
import com.android.client.PaymentSystemListener;
import com.android.client.PrivacyListener;
import com.android.client.SdkResultListener;
import com.android.client.UrlListener;
import com.android.client.UserCenterListener;

/**
 * A short example game: it starts the SDK with listeners that print what they receive, and hands
 * the SDK its lifecycle.
 */
public class ExampleGameActivity extends Activity {
	private static void print(String what) {
		// On Android, System.out is routed to logcat rather than to a console.
		System.out.println("[game] " + what);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The setters chain on one builder; the builder goes to the SDK only after the last setter
		// has run.
		AndroidSdk.Builder builder = new AndroidSdk.Builder()
				.setSdkResultListener(new SdkResultListener() {
					// Each callback body is a single print; a real game puts its own handling
					// here.
					public void onReceiveNotificationData(String data) { print("notification data " + data); }
					public void onInitialized() { print("initialized"); }
					public void onReceiveServerExtra(String data) { print("server extra " + data); }
				})
				.setPaymentListener(new PaymentSystemListener() {
					public void onPaymentSystemValid() { print("payment system valid"); }
					public void onPaymentSuccess(int bill) { print("payment success " + bill); }
					public void onPaymentSuccessWithPayload(int bill, String payload) { print("payment success " + bill + " " + payload); }
					// This variant prints the order info but leaves out the payload it also
					// receives.
					public void onPaymentSuccessWithPayloadAndOrderInfo(int bill, String payload, String order) { print("payment success " + bill + " " + order); }
					public void onPaymentFail(int bill) { print("payment fail " + bill); }
					public void onPaymentCanceled(int bill) { print("payment canceled " + bill); }
				})
				.setUserCenterListener(new UserCenterListener() {
					public void onReceiveLoginResult(boolean success) { print("login " + success); }
					public void onReceiveFriends(String friends) { print("friends " + friends); }
					public void onReceiveInviteResult(boolean success) { print("invite " + success); }
					public void onReceiveChallengeResult(int score) { print("challenge " + score); }
					public void onReceiveLikeResult(boolean success) { print("like " + success); }
					public void onLogout(String msg) { print("logout " + msg); }
				})
				.setIdCardVerifiedListener(new IdCardVerifiedListener() {
					public void verified(int age) { print("id card age " + age); }
				})
				.setPrivacyListener(new PrivacyListener() {
					public void onAccept() { print("privacy accepted"); }
					public void onRefuse() { print("privacy refused"); }
				})
				.setUrlListener(new UrlListener() {
					public void onSuccess(int id, String path) { print("url " + id + " cached at " + path); }
					public void onFailure(int id) { print("url " + id + " failed"); }
				});
		// Called after super.onCreate, so the activity is fully set up when the SDK receives it.
		AndroidSdk.onCreate(this, builder);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AndroidSdk.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unlike onStart, onPause and onStop, this call hands over the activity itself.
		AndroidSdk.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AndroidSdk.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AndroidSdk.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AndroidSdk.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are forwarded unchanged, after the superclass has seen them.
		AndroidSdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results are forwarded the same way; AdsTest calls this AndroidSdk method
		// directly with request code 1024.
		AndroidSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
