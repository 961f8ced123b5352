/*
 * Stand-in for Xiaomi's game-center SDK (sign-in and billing), which can't be had here. A login
 * signs in a local account; a payment is never taken: it answers unpaid (-18003) a moment later,
 * as a billing screen would, unless a test's own call to answerPayWith sets another code. The exit
 * dialog answers 10001 (the player confirmed), unless a test sets another code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collections;
import java.util.UUID;

public class MiCommplatform {
	private static final String TAG = "MiCommplatform";
	/** How long the stand-in's billing screen takes to answer. */
	public static final long PAY_ANSWER_DELAY_MS = 1000;

	private static final MiCommplatform instance = new MiCommplatform();

	private static boolean loginGivesAccount = true;
	private static int payAnswer = -18003;
	private static int exitAnswer = 10001;

	private MiAccountInfo account;

	public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
		Log.i(TAG, "init app " + appInfo.getAppId());
		listener.finishInitProcess(Collections.<String>emptyList(), 0);
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	/** For tests: whether the next logins give an account. */
	public static void answerLoginWith(boolean withAccount) {
		loginGivesAccount = withAccount;
	}

	/** For tests: the code that the next payments answer (0 is paid). */
	public static void answerPayWith(int code) {
		payAnswer = code;
	}

	/** For tests: the code that the exit dialog answers. */
	public static void answerExitWith(int code) {
		exitAnswer = code;
	}

	public void onUserAgreed(Activity activity) {
		Log.i(TAG, "user agreed");
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (loginGivesAccount) {
			String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
			account = new MiAccountInfo(uid, "player_" + uid.substring(0, 4));
			listener.finishLoginProcess(0, account);
		} else {
			account = null;
			listener.finishLoginProcess(-18006, null);
		}
	}

	public MiAccountInfo getMiAccountInfo() {
		return account;
	}

	public void miUniPay(Activity activity, final MiBuyInfo buyInfo, final OnPayProcessListener listener) {
		final int code = payAnswer;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "order " + buyInfo.getCpOrderId() + " of " + buyInfo.getProductCode() + " answers " + code);
				listener.finishPayProcess(code);
			}
		}, PAY_ANSWER_DELAY_MS);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(exitAnswer);
	}
}
