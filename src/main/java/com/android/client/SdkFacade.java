/*
 * Declares everything a channel implementation must provide: activity lifecycle forwarding, login
 * and logout, ID-card checks, payment and queries by bill id, event tracking, configuration,
 * banner, interstitial and reward-video ads addressed by place id, screen recording and
 * photo-write permission. onCreate receives the activity, a JSON object and the AndroidSdk.Builder
 * that holds the game's listeners. Outcomes of single ad requests and recording tasks do not go
 * through those listeners; they come back through the AdListener or TaskFeedback passed with each
 * call.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Map;

/**
 * One channel's implementation of the SDK, behind {@link AndroidSdk}.
 */
public interface SdkFacade {
	void sdkInitialized(Context context);

	void onCreate(Activity activity, JSONObject data, AndroidSdk.Builder builder);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onQuit();

	boolean hasPlatformQuit();

	void pauseGame();

	void login(UserCenterListener listener);

	void logout();

	boolean isLogin();

	JSONObject me();

	void onPrivacyPolicyAgreed();

	void verifyIdCard();

	void resetIdCheck();

	int getIdCardVerifyedAge();

	int pay(int bill);

	int pay(int bill, String payload);

	void query(int bill);

	JSONObject getPaymentDatas();

	JSONObject getPaymentData(int key);

	void track(String event);

	void track(String event, String param);

	void track(String event, String category, String action, int value);

	void track(String event, Map<String, Object> params);

	JSONObject getConfig();

	void showBanner(String placeId, int align);

	void closeBanner();

	void loadFullAd(String placeId, AdListener listener);

	void showFullAd(String placeId, AdListener listener);

	void showRewardAd(String placeId, AdListener listener);

	boolean hasRewardAd(String placeId);

	boolean isRecording();

	boolean isRecordingSupported();

	void startRecording(TaskFeedback feedback);

	void pauseRecording();

	void continueRecording();

	void stopRecording(TaskFeedback feedback);

	void shareRecentRecordVideo(TaskFeedback feedback);

	boolean hasPhotoWritePermission();

	void requestPhotoWritePermission();

	void openSettingPage();
}
