/*
 * Connects the SdkFacade contract to the MiCommplatform game-center SDK for login, payment and
 * exit, and to the MiMoNewSdk mediation SDK for banner, interstitial and reward ads. Startup runs
 * in a fixed order. sdkInitialized reads the app id and key from manifest metadata and calls
 * MiCommplatform.Init. login then fills _me and, once runtime permissions are granted,
 * initializeGlobalSDK starts the ad SDK, whose success callback builds a Full or Video worker for
 * every configured placement. Each purchase is written to two SharedPreferences files under a
 * "bill:uuid" key before miUniPay runs, so query can replay paid orders whose delivery was not
 * confirmed. All instance state lives in the one singleton returned by Instance().
 */
package com.support.module.xiaomi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.ResultListener;
import com.android.client.SdkFacade;
import com.android.client.TaskFeedback;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.ivy.util.Logger;
import com.sdk.SdkConfig;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MiFacade implements SdkFacade {
	private static final String TAG = "MiFacade";

	public static final String VIEWTAG_BANNER_AD = "ad_banner";

	/**
	 * Sentinel that onPaySuccess passes to onPayFailure when the purchase query fails; for this
	 * code onPayFailure rewrites the cache entry instead of removing it.
	 */
	private static final int ERROR_CODE_REQUIRE_RECOVER = 9000;

	/**
	 * Int values stored in pay_request_ids. INIT is written right before miUniPay, and
	 * PAIED_NOT_PROCESS once payment reports success but delivery is not yet confirmed. query(int)
	 * accepts any Integer value, so both states are replayed.
	 */
	private static final int PAY_STATUS_INIT = 0x01;
	private static final int PAY_STATUS_PAIED_NOT_PROCESS = 0x02;

	/**
	 * Manifest meta-data keys read by loadDefaultsFromMetadata.
	 */
	public static final String APP_ID_PROPERTY = "com.ivy.mi.appId";
	public static final String APP_KEY_PROPERTY = "com.ivy.mi.appKey";
	public static final String APP_TOKEN_PROPERTY = "com.ivy.mi.appToken";

	/**
	 * Filled by loadDefaultsFromMetadata only while still null, so the first values loaded stay
	 * for the life of the process.
	 */
	private static volatile String appId;
	private static volatile String appKey;
	private static volatile String appToken;

	/**
	 * Rebuilt on every sdkInitialized call and handed to MiCommplatform.Init.
	 */
	public static MiAppInfo appInfo;

	/**
	 * Set in onCreate. All payment callbacks reach paymentResultListener through it, so onCreate
	 * must run before any pay or query.
	 */
	private AndroidSdk.Builder builder;
	/**
	 * Set by sdkInitialized, or by onCreate from the activity when still null and data is
	 * non-null; later passed to MiMoNewSdk.init.
	 */
	private Context context;

	/**
	 * Profile returned by me(). Login fills openid, platform and name, and logout does not clear
	 * it.
	 */
	private final JSONObject _me = new JSONObject();

	private boolean _enabled = false;
	private JSONObject _data = null;
	private HashMap<String, String> _productId2Idx = null;
	/**
	 * In-flight purchase flag. pay sets it just before miUniPay; onPayCancel, onPayFailure and a
	 * successful purchase query clear it.
	 */
	private boolean isPaying = false;
	private JSONObject _paymentData = null;

	private boolean _isLogin = false;

	/**
	 * The constructor is private, so Instance() is the only way to reach this object.
	 */
	private static final MiFacade _instance = new MiFacade();

	/**
	 * Ad workers keyed by placement id. The buildAndLoad methods replace an entry with the same
	 * id, while getOrCreateFullAd reuses an existing one.
	 */
	private static final Map<String, Full> interstitialAdMap = new HashMap<>();
	private static Map<String, Video> videoAdWorkerMap = new HashMap<>();

	/**
	 * When true, the lifecycle, tracking, payment and quit entry points return early; the field is
	 * assigned only at its declaration.
	 */
	private boolean disableMiSdk = false;

	/**
	 * One MMAdBanner per placement, created and onCreate'd the first time showBanner sees the id,
	 * then reused for later loads.
	 */
	private Map<String, MMAdBanner> mmAdBannerMap = new HashMap<>();

	/**
	 * Time in milliseconds of the last closeBanner call. Because it starts at 0, the one-minute
	 * cooldown in showBanner never blocks the first show.
	 */
	private static long lastBannerClosedTime = 0;

	private MiFacade() {
	}

	/**
	 * Quietly returns on a null context, an unknown package name or absent metadata, leaving the
	 * static fields untouched.
	 */
	static void loadDefaultsFromMetadata(Context context) {
		if (context == null) {
			return;
		}
		ApplicationInfo ai;
		try {
			ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		if (ai == null || ai.metaData == null) {
			return;
		}
		// Id and key strings may carry a "mi" prefix in any letter case, which is stripped. For
		// example "mi12345" becomes "12345" and "MIabc" becomes "abc"; a value without the prefix
		// is stored as is.
		if (MiFacade.appId == null) {
			Object appId = ai.metaData.get(APP_ID_PROPERTY);
			if (appId instanceof String) {
				String appIdString = (String) appId;
				if (appIdString.toLowerCase(Locale.ROOT).startsWith("mi")) {
					MiFacade.appId = appIdString.substring(2);
				} else {
					MiFacade.appId = appIdString;
				}
			} else if (appId instanceof Number) {
				// A bare number in the manifest arrives as a Number, not a String, and is
				// rejected. The id must be prefixed or come from a string resource.
				throw new RuntimeException("App Ids cannot be directly placed in the manifest." +
						"They must be prefixed by 'mi' or be placed in the string resource file.");
			}
		}
		if (MiFacade.appKey == null) {
			Object appKey = ai.metaData.get(APP_KEY_PROPERTY);
			if (appKey instanceof String) {
				String appKeyString = (String) appKey;
				if (appKeyString.toLowerCase(Locale.ROOT).startsWith("mi")) {
					MiFacade.appKey = appKeyString.substring(2);
				} else {
					MiFacade.appKey = appKeyString;
				}
			} else if (appKey instanceof Number) {
				throw new RuntimeException("App Keys cannot be directly placed in the manifest." +
						"They must be prefixed by 'mi' or be placed in the string resource file.");
			}
		}
		if (MiFacade.appToken == null) {
			// The token gets no prefix handling. Bundle.getString yields null when the key is
			// missing or not a string.
			MiFacade.appToken = ai.metaData.getString(APP_TOKEN_PROPERTY);
		}
	}

	/**
	 * Must run before login, pay and the ads. It loads the metadata, keeps the context that
	 * MiMoNewSdk.init uses later, and calls MiCommplatform.Init with empty callbacks. Any
	 * Throwable from Init is printed and swallowed, so startup continues.
	 */
	@Override
	public void sdkInitialized(Context context) {
		loadDefaultsFromMetadata(context);
		this.context = context;
		MiFacade.appInfo = new MiAppInfo();
		appInfo.setAppId(appId);
		appInfo.setAppKey(appKey);

		Logger.debug(TAG, "appId: " + appId);

		try {
			if (!disableMiSdk) {
				MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {
					@Override
					public void finishInitProcess(List<String> loginMethods, int code) {
					}

					@Override
					public void onMiSplashEnd() { }
				});
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the mediation SDK with the mimeng.appId and mimeng.appName config values, using the
	 * "debug" flag for both debug and staging mode. Ad workers are built only in onSuccess. On
	 * failure there is only a log and a debug toast, so the worker maps stay empty and showFullAd
	 * or showRewardAd find nothing.
	 */
	private void initializeGlobalSDK() {
		if (disableMiSdk) return;
		AndroidSdk.initAdjust(SdkEnv.getActivity());
		String appId = SdkConfig.config().getString("mimeng.appId");
		String appName = SdkConfig.config().getString("mimeng.appName");

		boolean isDebug = SdkConfig.config().getBoolean("debug", false);
		MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(isDebug).setStaging(isDebug).build();
		MiMoNewSdk.init(context, appId, appName, config, new IMediationConfigInitListener() {
			@Override
			public void onSuccess() {
				Logger.debug(TAG, "AD Success");
				AndroidSdk.debugToast("广告初始化成功");
				initializeAds();
			}

			@Override
			public void onFailed(int code) {
				Logger.error(TAG, "Error init ad" + code);
				AndroidSdk.debugToast("广告初始化失败 " + code);
			}
		});
	}

	/**
	 * Hands exit to the platform's exit flow. The process is killed only when the callback reports
	 * code 10001; any other code leaves the app running.
	 */
	@Override
	public void onQuit() {
		if (disableMiSdk) return;

		MiCommplatform.getInstance().miAppExit(SdkEnv.getActivity(), new OnExitListner() {
			@Override
			public void onExit(int code) {
				if(code == 10001) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
	}

	@Override
	public void onDestroy(Activity activity) {
		if (disableMiSdk) return;
	}

	/**
	 * Returns true when no entry is PERMISSION_DENIED, which also holds for an empty array.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true when both permissions are already granted, so the caller can start the ads at
	 * once. Otherwise it requests the missing ones with request code 1024 and returns false, and
	 * startup resumes in onRequestPermissionsResult. Activity.checkSelfPermission exists only from
	 * API 23, which is why login checks the version first.
	 */
	private boolean checkAndRequestPermission() {
		Activity activity = SdkEnv.getActivity();
		List<String> permissions = new ArrayList<>();
		if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.READ_PHONE_STATE);
		}

		if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (permissions.size() == 0) {
			return true;
		}

		String[] require = new String[permissions.size()];
		permissions.toArray(require);
		activity.requestPermissions(require, 1024);

		return false;
	}

	/**
	 * Any other request code, or any denial, ends in the missing-permission toast. The ad SDK then
	 * stays off until a later login grants both permissions.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
			initializeGlobalSDK();
		} else {
			Toast.makeText(SdkEnv.getActivity(), "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Stores the builder whose paymentResultListener the payment code uses, and fills context from
	 * the activity only when sdkInitialized has not already set it.
	 */
	@Override
	public void onCreate(Activity activity, JSONObject data, AndroidSdk.Builder builder) {
		this.builder = builder;

		if(data != null && activity != null && context == null) {
			context = activity.getApplicationContext();
		}
	}

	/**
	 * Builds one worker per placement for every full and video entry in SdkConfig. A placement id
	 * listed twice leaves only the last worker in its map.
	 */
	private void initializeAds() {
		for (SdkConfig.AdEntity fullAdEntity : SdkConfig.config().fulls.values()) {
			for (SdkConfig.AdEntity.PlacementEntity entity: fullAdEntity.ads) {
				buildAndLoadFullAd(entity.placeId);
			}
		}

		for (SdkConfig.AdEntity videoAdEntity : SdkConfig.config().videos.values()) {
			for (SdkConfig.AdEntity.PlacementEntity entity: videoAdEntity.ads) {
				buildAndLoadVideoAd(entity.placeId);
			}
		}
	}

	/**
	 * Records user agreement, then runs miLogin. A null account reports failure. Otherwise _me is
	 * filled and success is reported before the ads start. The ad SDK starts directly below API
	 * 23, or from API 23 only after the permissions are confirmed.
	 */
	@Override
	public void login(final UserCenterListener listener) {
		Logger.debug(TAG, "game login: begin");
		MiCommplatform.getInstance().onUserAgreed(SdkEnv.getActivity());
		MiCommplatform.getInstance().miLogin(SdkEnv.getActivity(), new
				OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code, MiAccountInfo userInfo) {
						if(_me == null || userInfo == null) {
							_isLogin = false;
							listener.onReceiveLoginResult(false);
						} else {
							try {
								Logger.debug(TAG, "sign in openID: " + userInfo.getUid());

								_me.put("openid", userInfo.getUid());
								_me.put("platform", "xiaomi");
								_me.put("name", userInfo.getNikename());

								_isLogin = true;
								listener.onReceiveLoginResult(true);

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									if (checkAndRequestPermission()) {
										initializeGlobalSDK();
									}
								} else {
									initializeGlobalSDK();
								}
							}
							catch (JSONException e) {
								e.printStackTrace();
								Logger.error(TAG, "login exception", e);
							}
						}
					}
				});
	}

	@Override
	public void verifyIdCard() {
		if (disableMiSdk) return;
	}

	@Override
	public void resetIdCheck() {
		// do nothing
	}

	public void savePlayerInfo(String s, String s1, String s2, String s3) {
	}

	/**
	 * Only clears the flag; me() still returns the previous profile.
	 */
	@Override
	public void logout() {
		_isLogin = false;
	}

	@Override
	public boolean isLogin() {
		return _isLogin;
	}

	@Override
	public JSONObject me() {
		return _me;
	}

	@Override
	public JSONObject getPaymentDatas() {
		return SdkConfig.config().getPaymentDatas();
	}

	/**
	 * Returns a new empty object for every key.
	 */
	@Override
	public JSONObject getPaymentData(int key) {
		return new JSONObject();
	}

	/**
	 * Records agreement as privacy_agreed=1 in the _privacy preferences after telling
	 * MiCommplatform. Any Throwable is printed and ignored.
	 */
	@Override
	public void onPrivacyPolicyAgreed() {
		try {
			MiCommplatform.getInstance().onUserAgreed(SdkEnv.getActivity());
			SharedPreferences sp = SdkEnv.getActivity().getSharedPreferences("_privacy", Context.MODE_PRIVATE);
			sp.edit().putInt("privacy_agreed", 1).apply();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans pay_request_ids, whose keys are "bill:requestId" and whose values are Integer
	 * statuses, and replays entries through the private query. A negative orderId replays every
	 * entry; otherwise only the entry with a matching bill is replayed and the loop stops there.
	 * For example, key "12:abc" with orderId -1 calls query(12, "abc"). An exception, such as a
	 * key without ':' or with a non-numeric bill, ends the whole scan.
	 */
	@Override
	public void query(int orderId) {
		try {
			SharedPreferences sharedPreferences = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Activity.MODE_PRIVATE);
			Map<String, ?> map = sharedPreferences.getAll();
			Set<? extends Map.Entry<String, ?>> entrySet = map.entrySet();
			boolean has = false;

			for (Map.Entry<String, ?> mapEntry : entrySet) {
				if (mapEntry == null) {
					continue;
				}

				Object payStatus = mapEntry.getValue();
				if (payStatus == null) {
					continue;
				}

				if (!(payStatus instanceof Integer)) {
					continue;
				}

				String key = mapEntry.getKey();
				String[] segs = key.split(":");
				int billId = Integer.parseInt(segs[0]);

				if (orderId < 0) {
					query(billId, segs[1]);
				} else if (orderId == billId) {
					query(billId, segs[1]);
					break;
				}
				has = true;
			}
			if (!has) {
				SdkLog.log("Process query: no pay to check");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replays one stored order. Without a payload stored under the same key the order cannot be
	 * delivered, so only the pending entry is dropped. Otherwise queryPurchase verifies the order:
	 * success passes the payload to the listener, and both success and failure remove the cache
	 * entries, so each call retries an order at most once.
	 */
	private void query(final int orderId, final String requestId) {
		if (null == requestId) {
			return;
		}

		SharedPreferences sharedPreferences = SdkEnv.context().getSharedPreferences(
				PAYLOAD_FILE, Activity.MODE_PRIVATE);

		if (!sharedPreferences.contains(orderId + ":" + requestId)) {
			removeCacheRequestId(orderId, requestId);
			return;
		}
		AndroidSdk.showToast("发现未发货订单，开始补单。");
		final String payload = sharedPreferences.getString(orderId + ":" + requestId, "");
		AndroidSdk.queryPurchase(requestId, orderId, payload, new ResultListener() {
			@Override
			public void onSuccess() {
				AndroidSdk.showToast("补单成功！");
				if (null != builder.paymentResultListener) {
					builder.paymentResultListener.onPaymentSuccessWithPayload(orderId, payload);
					Logger.debug(TAG, "[pay] 补单！" + orderId);
				}
				removeCacheRequestId(orderId, requestId);
			}

			@Override
			public void onFail() {
				AndroidSdk.showToast("补单失败！");
				removeCacheRequestId(orderId, requestId);
			}
		}, true);
	}

	/**
	 * Pending orders: key "bill:requestId", value one of the PAY_STATUS ints.
	 */
	private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";
	/**
	 * putInt overwrites, so a later call moves the same order from one status to another.
	 */
	private void addRequestIdToCache(int bill, String requestId, int status) {
		SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Activity.MODE_PRIVATE)
				.edit().putInt(bill + ":" + requestId, status).apply();
	}

	/**
	 * Payload strings stored per order under the same "bill:requestId" key. The private query
	 * needs this entry to be present before it will replay an order.
	 */
	private static final String PAYLOAD_FILE = "pay_payload_bills";
	/**
	 * Removes the key from both files. A null requestId yields the key "bill:null", as on the
	 * isPaying cancel path.
	 */
	private void removeCacheRequestId(int bill, String requestId) {
		SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE)
				.edit().remove(bill + ":" + requestId).apply();
		SdkEnv.context().getSharedPreferences(PAYLOAD_FILE, Context.MODE_PRIVATE)
				.edit().remove(bill + ":" + requestId).apply();
	}

	/**
	 * Starts a purchase for fee index bill. With no signed-in account it runs miLogin first, calls
	 * pay again through the singleton on success, and returns 0. Every other path returns -1,
	 * including a purchase that started, so outcomes arrive only through paymentResultListener.
	 */
	@Override
	public int pay(final int bill, final String payload) {
		if(disableMiSdk) {
			return -1;
		}

		try {
			if(MiCommplatform.getInstance().getMiAccountInfo() == null) {
				MiCommplatform.getInstance().miLogin(SdkEnv.getActivity(), new
					OnLoginProcessListener() {
						@Override
						public void finishLoginProcess(int code, MiAccountInfo userInfo) {
							if(userInfo != null) {
								MiFacade.Instance().pay(bill, payload);
							} else {
								AndroidSdk.toast("小米账号登陆失败，请稍后再试。");
							}
						}
					});
				return 0;
			}

			// A second pay while one is running is reported as cancelled, not queued.
			if (isPaying) {
				onPayCancel(bill, null);
				SdkLog.log("[pay] 提交支付取消，请等待上次支付完成！" + bill);
				return -1;
			}

			// The bill must be a key of payment.fees in decimal form; for example, bill 3 looks up
			// "3".
			if(SdkConfig.config().payment == null || !SdkConfig.config().payment.fees.containsKey(String.valueOf(bill))) {
				onPayFailure(bill, null, -1);
				SdkLog.log("[pay] 该计费点没有配置或者没有数据，请检查！" + bill);
				return -1;
			}

			SdkConfig.PaymentEntity.FeeEntity feeEntity = SdkConfig.config().payment.fees.get(String.valueOf(bill));
			// Set only after every early return above, so those returns never leave it set.
			isPaying = true;

			final MiBuyInfo miBuyInfo = new MiBuyInfo();
			if (null != payload) {
				miBuyInfo.setCpUserInfo(payload);
			}
			// A fresh UUID is both the order id sent to the SDK and the requestId half of every
			// cache key for this purchase.
			final String uuid = UUID.randomUUID().toString();
			miBuyInfo.setCpOrderId(uuid);
			miBuyInfo.setProductCode(feeEntity.productId);
			miBuyInfo.setCount(feeEntity.amount);

			// keep the payload and order id so unfinished orders can be queried later
			SdkEnv.context().getSharedPreferences(PAYLOAD_FILE, Activity.MODE_PRIVATE)
					.edit().putString(bill + ":" + uuid, payload).apply();
			// Both entries are written before miUniPay, so an order whose callback never arrives
			// can still be found by query.
			addRequestIdToCache(bill, uuid, PAY_STATUS_INIT);

			MiCommplatform.getInstance().miUniPay(SdkEnv.getActivity(), miBuyInfo, new OnPayProcessListener() {
				@Override
				public void finishPayProcess(int code) {
					// Code 0 goes to onPaySuccess, -18004 to onPayCancel and -18003 to
					// onPayFailure; other codes have no branch and call nothing.
					switch (code) {
						case 0:
							onPaySuccess(bill, uuid, payload);
							break;
						case -18004:
							onPayCancel(bill, uuid);
							break;
						case -18003:
							onPayFailure(bill, uuid, -18003);
							break;
					}
				}
			});
		}
		catch (Throwable e) {
			Logger.error(TAG, "pay exception", e);
		}

		return -1;
	}

	/**
	 * Same as pay with a null payload. No cp user info is attached, and success is reported
	 * through onPaymentSuccess unless new_pay_callback is set.
	 */
	@Override
	public int pay(int product) {
		return pay(product, null);
	}

	/**
	 * Reports cancellation when a listener is set, then clears isPaying and drops the cache
	 * entries. On the isPaying path requestId is null, so only the "bill:null" keys are removed.
	 */
	private void onPayCancel(int product, String requestId) {
		if (null != builder.paymentResultListener) {
			builder.paymentResultListener.onPaymentCanceled(product);
			SdkLog.log("[pay] 提交支付取消！" + product);
		}
		isPaying = false;
		removeCacheRequestId(product, requestId);
	}

	/**
	 * Clears isPaying whatever errCode is, after notifying the listener when one is set.
	 */
	private void onPayFailure(int product, String requestId, int errCode) {
		if (null != builder.paymentResultListener) {
			builder.paymentResultListener.onPaymentFail(product);
			Logger.error(TAG, "[pay] 提交支付失败！" + product + ", errorCode = " + errCode);
		}

		// ERROR_CODE_REQUIRE_RECOVER is passed only from onPaySuccess when the
		// purchase query fails. That entry is kept as PAY_STATUS_PAIED_NOT_PROCESS so query(int)
		// can deliver it later. Any other code drops both cache entries.
		if (errCode != ERROR_CODE_REQUIRE_RECOVER) {
			removeCacheRequestId(product, requestId);
		} else {
			addRequestIdToCache(product, requestId, PAY_STATUS_PAIED_NOT_PROCESS);
		}
		isPaying = false;
	}

	/**
	 * Builds the order-info JSON for the new callback style. The request id (the UUID) fills
	 * receipt, purchaseToken and transactionIdentifier, signature and purchaseTime are empty
	 * strings, and price fields are added only when the fee entry exists. Exceptions are printed
	 * and swallowed, and the caller removes the cache entries afterwards either way.
	 */
	private void sendOrderCompleted(int product, String payload, String transactionId) {
		try {
			JSONObject jsonInfo = new JSONObject();
			jsonInfo.put("receipt", transactionId);
			jsonInfo.put("signature", "");
			jsonInfo.put("purchaseToken", transactionId);
			jsonInfo.put("purchaseTime", "");
			jsonInfo.put("country", "CN");
			jsonInfo.put("platform", "xiaomi");
			jsonInfo.put("payId", product);
			jsonInfo.put("payload", payload);
			jsonInfo.put("appid", SdkConfig.config().appId);
			jsonInfo.put("transactionIdentifier", transactionId);
			jsonInfo.put("package", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_PACKAGE_NAME));
			jsonInfo.put("uuid", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID));
			SdkConfig.PaymentEntity.FeeEntity feeEntity =
					SdkConfig.config().payment.fees.get(String.valueOf(product));
			if (feeEntity != null) {
				jsonInfo.put("price_amount", feeEntity.price_amount);
				jsonInfo.put("currency", feeEntity.currency);
				jsonInfo.put("price", feeEntity.price);
				jsonInfo.put("name", feeEntity.title);
			}

			builder.paymentResultListener.onPaymentSuccessWithPayloadAndOrderInfo(
					product, payload, jsonInfo.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirms a reported payment with queryPurchase before delivering it. On success, delivery
	 * goes through sendOrderCompleted when new_pay_callback is true; otherwise it uses
	 * onPaymentSuccessWithPayload or onPaymentSuccess depending on whether a payload exists. Both
	 * cache entries are then removed.
	 */
	private void onPaySuccess(final int bill, final String reqId, final String payload) {
		// mark as paid but not yet delivered until the purchase query succeeds
		addRequestIdToCache(bill, reqId, PAY_STATUS_PAIED_NOT_PROCESS);

		AndroidSdk.queryPurchase(reqId, bill, payload, new ResultListener() {
			@Override
			public void onSuccess() {
				isPaying = false;
				if (null != builder.paymentResultListener) {
					if (SdkConfig.config().getBoolean("new_pay_callback", false)) {
						sendOrderCompleted(bill, payload, reqId);
					} else {
						if (payload != null) {
							builder.paymentResultListener.onPaymentSuccessWithPayload(bill, payload);
						} else {
							builder.paymentResultListener.onPaymentSuccess(bill);
						}
					}
					Logger.debug(TAG, "[pay] 提交支付成功！" + bill);
				}
				removeCacheRequestId(bill, reqId);
			}

			@Override
			public void onFail() {
				AndroidSdk.showToast("支付校验错误, 支付成功回调，但未能查询订单成功!");
				onPayFailure(bill, reqId, ERROR_CODE_REQUIRE_RECOVER);
			}
		}, false);
	}

	/**
	 * The lifecycle hooks do nothing beyond the disableMiSdk check.
	 */
	@Override
	public void onPause(Activity activity) {
		if (disableMiSdk) return;
	}

	@Override
	public void onResume(Activity activity) {
		if (disableMiSdk) return;
	}

	@Override
	public void onRestart(Activity activity) {
		if (disableMiSdk) return;
	}

	@Override
	public void onStart(Activity activity) {
		if (disableMiSdk) return;
	}

	@Override
	public void onStop(Activity activity) {
		if (disableMiSdk) return;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (disableMiSdk) return;
	}

	/**
	 * Tracking calls are accepted and dropped.
	 */
	@Override
	public void track(String event) {
		if (disableMiSdk) return;
	}

	@Override
	public void track(String event, final String param) {
		if (disableMiSdk) return;
	}

	@Override
	public void track(String event, String category, String action, int value) {
		if (disableMiSdk) return;
	}

	@Override
	public void track(String event, Map<String, Object> params) {
		if (disableMiSdk) return;
	}

	/**
	 * Kills the current process directly, without the platform exit flow that onQuit uses.
	 */
	public void destroy() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void pauseGame() {
		// do nothing
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (disableMiSdk) return;
	}

	public boolean hasEnabled() {
		return _enabled;
	}

	/**
	 * Always true, matching onQuit's hand-off to the platform exit flow.
	 */
	@Override
	public boolean hasPlatformQuit() {
		return true;
	}

	/**
	 * Creates a Full worker for the placement and stores it, replacing any earlier one with the
	 * same id. A listener is attached only in showFullAd.
	 */
	private void buildAndLoadFullAd(String placeId) {
		Activity activity = SdkEnv.getActivity();

		Full full = new Full(activity, placeId);
		interstitialAdMap.put(placeId, full);
	}

	private void buildAndLoadVideoAd(String placeId) {
		Activity activity = SdkEnv.getActivity();

		Video video = new Video(activity, placeId);
		videoAdWorkerMap.put(placeId, video);
	}

	/**
	 * Returns null, creating nothing, while the activity is missing or finishing. Otherwise it
	 * returns the cached worker, or creates and caches a new one.
	 */
	private static Full getOrCreateFullAd(String placeId, AdListener listener) {
		Log.d(TAG, "create full ad: " + placeId);

		Activity activity = SdkEnv.getActivity();
		if(activity == null || activity.isFinishing()) {
			return null;
		}

		if(interstitialAdMap.containsKey(placeId)) {
			return interstitialAdMap.get(placeId);
		}

		Full full = new Full(activity, placeId);
		interstitialAdMap.put(placeId, full);

		return full;
	}

	/**
	 * Time of the last shown interstitial. showFullAd ignores calls within 30 seconds of it; for
	 * example, a call 20 s after a show returns silently.
	 */
	private long lastFullAdTime = 0;

	/**
	 * Places a container tagged VIEWTAG_BANNER_AD in the decor view at the requested alignment,
	 * reusing and re-showing an existing one. It then loads the placement's MMAdBanner into it
	 * with a fixed 640x320 image and a 600x90 view. The load callbacks are empty, so the caller
	 * receives no load result. Exceptions, such as a decor view that is not a FrameLayout, are
	 * logged and swallowed.
	 */
	@Override
	public void showBanner(String placeId, int align) {
		// Avoid banner ads in 1 mins after users closed the banner
		if (System.currentTimeMillis() - lastBannerClosedTime < 1 * 60 * 1000) {
			Log.d(TAG, "Banner closed for 1 min");
			return;
		}

		try {
			Activity activity = SdkEnv.getActivity();
			FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

			// The default for align 0, POS_CENTER_BOTTOM or any unlisted value is bottom centre.
			int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			switch (align) {
				case AndroidSdk.POS_LEFT_TOP:
					gravity = Gravity.TOP | Gravity.LEFT;
					break;
				case AndroidSdk.POS_LEFT_BOTTOM:
					gravity = Gravity.BOTTOM | Gravity.LEFT;
					break;
				case AndroidSdk.POS_CENTER_TOP:
					gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					break;
				case AndroidSdk.POS_CENTER:
					gravity = Gravity.CENTER;
					break;
				case AndroidSdk.POS_RIGHT_TOP:
					gravity = Gravity.TOP | Gravity.RIGHT;
					break;
				case AndroidSdk.POS_RIGHT_BOTTOM:
					gravity = Gravity.BOTTOM | Gravity.RIGHT;
					break;
				default:
					break;
			}

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
			// findViewWithTag searches the whole decor tree, so one container serves every
			// placement.
			ViewGroup adView = decorView.findViewWithTag(VIEWTAG_BANNER_AD);
			if (adView == null) {
				adView = new FrameLayout(activity);
				adView.setTag(VIEWTAG_BANNER_AD);
				decorView.addView(adView, params);
			} else {
				adView.setVisibility(View.VISIBLE);
				adView.setLayoutParams(params);
			}
			// Clearing first makes the new load replace, rather than stack on, the previous
			// banner.
			adView.removeAllViews();

			if (!mmAdBannerMap.containsKey(placeId)) {
				final MMAdBanner banner = new MMAdBanner(activity.getApplication(), placeId);
				banner.onCreate();
				mmAdBannerMap.put(placeId, banner);
			}

			final MMAdBanner adBanner = mmAdBannerMap.get(placeId);

			MMAdConfig mAdConfig = new MMAdConfig();
			mAdConfig.supportDeeplink = true;
			mAdConfig.imageWidth = 640;
			mAdConfig.imageHeight = 320;
			mAdConfig.viewWidth = 600;
			mAdConfig.viewHeight = 90;
			mAdConfig.setBannerContainer(adView);
			mAdConfig.setBannerActivity(activity);

			adBanner.load(mAdConfig, new MMAdBanner.BannerAdListener() {
				@Override
				public void onBannerAdLoadError(MMAdError error) {

				}

				@Override
				public void onBannerAdLoaded(List<MMBannerAd> bannerAds) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			SdkLog.log(e.getMessage());
		}
	}

	/**
	 * Hides and empties the container without removing it, so showBanner can reuse it. The
	 * one-minute cooldown starts even when no container exists.
	 */
	@Override
	public void closeBanner() {
		FrameLayout decorView = (FrameLayout) SdkEnv.getActivity().getWindow().getDecorView();
		ViewGroup adView = decorView.findViewWithTag(VIEWTAG_BANNER_AD);
		if (adView != null) {
			adView.setVisibility(View.INVISIBLE);
			adView.removeAllViews();
		}
		lastBannerClosedTime = System.currentTimeMillis();
	}

	/**
	 * Only makes sure a worker exists; the result, which may be null, is discarded.
	 */
	@Override
	public void loadFullAd(String placeId, AdListener listener) {
		getOrCreateFullAd(placeId, listener);
	}

	/**
	 * Shows only a worker already in the map. An unknown id, or a call inside the 30-second
	 * window, returns without calling the listener.
	 */
	@Override
	public void showFullAd(String placeId, AdListener listener) {
		try {
			Full full = interstitialAdMap.get(placeId);
			if(full == null) {
				return;
			}
			if (System.currentTimeMillis() - lastFullAdTime < 30 * 1000) return;
			full.setListener(listener);
			full.show();
			lastFullAdTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs a live activity and a worker created by initializeAds. Unlike interstitials, reward
	 * ads have no cooldown and no on-demand creation.
	 */
	@Override
	public void showRewardAd(String placeId, AdListener listener) {
		if (SdkEnv.getActivity() == null) {
			AndroidSdk.showToast("暂时无法展示！");
			return;
		}
		Video video = videoAdWorkerMap.get(placeId);
		if (video == null) {
			Log.e(TAG, "video not exists");
			AndroidSdk.toast("无广告配置!");
			return;
		}

		video.setListener(listener);
		video.show();
	}

	/**
	 * Always null.
	 */
	@Override
	public JSONObject getConfig() {
		return null;
	}

	@Override
	public void startRecording(TaskFeedback feedback) {
	}

	@Override
	public void pauseRecording() {
	}

	@Override
	public void continueRecording() {
	}

	@Override
	public void stopRecording(TaskFeedback feedback) {
	}

	@Override
	public void shareRecentRecordVideo(TaskFeedback feedback) {
	}

	/**
	 * Returns the shared singleton that every callback and retry inside this class uses.
	 */
	public static MiFacade Instance() {
		return _instance;
	}

	@Override
	public boolean isRecording() {
		return false;
	}

	@Override
	public boolean isRecordingSupported() {
		return false;
	}

	/**
	 * True for any id, even one with no worker; showRewardAd then shows the no-ad toast.
	 */
	@Override
	public boolean hasRewardAd(String placeId) {
		return true;
	}

	@Override
	public boolean hasPhotoWritePermission() {
		return false;
	}

	@Override
	public void requestPhotoWritePermission() {
	}

	@Override
	public void openSettingPage() {
	}

	/**
	 * Always 0.
	 */
	@Override
	public int getIdCardVerifyedAge() {
		return 0;
	}
}
