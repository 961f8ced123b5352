/*
 * Static entry point the game calls for ads, payment, login, analytics, privacy dialogs and device
 * info, routing most calls to one shared SdkFacade. onCreate(Activity, Builder) must run first: it
 * stores the activity as a weak reference, keeps the Builder's listeners, prepares SdkEnv and
 * SdkConfig, derives the cipher key and creates the facade. Many later methods dereference
 * sdkFacade or builder without a null check. Ad calls map a tag to a placement id through
 * SdkConfig's tables and post the facade call through SdkEnv.post. Events reach Adjust and the
 * facade only after initAdjust has succeeded, and server requests share one lazily built OkHttp
 * client.
 */
package com.android.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.common.SdkCache;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.android.common.Utils;
import com.ivy.auth.IvyAuthFacade;
import com.ivy.auth.IvyProtocolListener;
import com.ivy.util.Logger;
import com.parfka.adjust.sdk.Adjust;
import com.parfka.adjust.sdk.AdjustConfig;
import com.parfka.adjust.sdk.AdjustEvent;
import com.parfka.adjust.sdk.AdjustFactory;
import com.parfka.adjust.sdk.LogLevel;
import com.sdk.SdkConfig;
import com.smarx.notchlib.NotchScreenManager;
import com.support.module.xiaomi.MiFacade;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class AndroidSdk {

	/**
	 * Name of the object under the "data" config that the remote-config getters fall back to.
	 */
	private static final String REMOTECONFIG = "remoteconfig";
	public static final String VIEWTAG_BANNER_AD = "ad_banner";
	
	public static final int NATIVE_AD_TYPE_OUR = 1;
	public static final int NATIVE_AD_TYPE_ALL = 2;

	/**
	 * Reads the facade's config first and uses it only if it contains the key, so a key present
	 * there with a non-numeric value gives optInt's 0. Otherwise it reads data.remoteconfig, and
	 * with no such object or no key it returns Integer.MIN_VALUE, which callers can test for
	 * "unset". Example: facade config {"lives":3} yields 3 even if remoteconfig holds lives=5.
	 */
	public static int getRemoteConfigInt(String key) {
		if (sdkFacade != null) {
			JSONObject jsonObject = sdkFacade.getConfig();
			if (jsonObject != null && jsonObject.has(key)) {
				return jsonObject.optInt(key);
			}
		}

		JSONObject jsonObject = SdkConfig.config().getConf("data").optJSONObject(REMOTECONFIG);
		if (jsonObject != null) {
			return jsonObject.optInt(key, Integer.MIN_VALUE);
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Same two-step lookup as the int getter; Long.MIN_VALUE marks a missing key or a missing
	 * remoteconfig object.
	 */
	public static long getRemoteConfigLong(String key) {
		if (sdkFacade != null) {
			JSONObject jsonObject = sdkFacade.getConfig();
			if (jsonObject != null && jsonObject.has(key)){
				return jsonObject.optLong(key);
			}
		}

		JSONObject jsonObject = SdkConfig.config().getConf("data").optJSONObject(REMOTECONFIG);
		if (jsonObject != null) {
			return jsonObject.optLong(key, Long.MIN_VALUE);
		}
		return Long.MIN_VALUE;
	}

	/**
	 * Same two-step lookup; returns Double.MIN_VALUE when neither source has the key.
	 */
	public static double getRemoteConfigDouble(String key) {
		if (sdkFacade != null) {
			JSONObject jsonObject = sdkFacade.getConfig();
			if (jsonObject != null && jsonObject.has(key)) {
				return jsonObject.optDouble(key);
			}
		}

		JSONObject jsonObject = SdkConfig.config().getConf("data").optJSONObject(REMOTECONFIG);
		if (jsonObject != null) {
			return jsonObject.optDouble(key, Double.MIN_VALUE);
		}

		return Double.MIN_VALUE;
	}

	/**
	 * Same lookup; a missing key reads as false, so absence and an explicit false cannot be told
	 * apart.
	 */
	public static boolean getRemoteConfigBoolean(String key) {
		if (sdkFacade != null) {
			JSONObject jsonObject = sdkFacade.getConfig();
			if (jsonObject != null && jsonObject.has(key)) {
				return jsonObject.optBoolean(key);
			}
		}

		JSONObject jsonObject = SdkConfig.config().getConf("data").optJSONObject(REMOTECONFIG);
		if (jsonObject != null) {
			return jsonObject.optBoolean(key, false);
		}

		return false;
	}

	/**
	 * Same lookup; a missing key gives the empty string.
	 */
	public static String getRemoteConfigString(String key) {
		if (sdkFacade != null) {
			JSONObject jsonObject = sdkFacade.getConfig();
			if (jsonObject != null && jsonObject.has(key)) {
				return jsonObject.optString(key);
			}
		}

		JSONObject jsonObject = SdkConfig.config().getConf("data").optJSONObject(REMOTECONFIG);
		if (jsonObject != null) {
			return jsonObject.optString(key, "");
		}

		return "";
	}

	/**
	 * Tag keys into SdkConfig's ad tables; TAG_DEFAULT is the fallback used when a requested tag
	 * is absent.
	 */
	public static final String TAG_DEFAULT = "default";
	public static final String FULL_TAG_EXIT = "exit";
	public static final String FULL_TAG_START = "start";
	public static final String FULL_TAG_PAUSE = "pause";
	public static final String FULL_TAG_CUSTOM = "custom";
	public static final String FULL_TAG_PASS_LEVEL = "passlevel";
	
	public static final int HIDE_BEHAVIOR_AUTO_HIDE = 1;
	public static final int HIDE_BEHAVIOR_HIDDEN = 2;
	public static final int HIDE_BEHAVIOR_NO_HIDE = 3;

	/**
	 * Screen positions passed unchanged to the facade's showBanner.
	 */
	public static final int POS_LEFT_TOP = 1;
	public static final int POS_LEFT_BOTTOM = 2;
	public static final int POS_CENTER_TOP = 3;
	public static final int POS_CENTER_BOTTOM = 4;
	public static final int POS_CENTER = 5;
	public static final int POS_RIGHT_TOP = 6;
	public static final int POS_RIGHT_BOTTOM = 7;

	// config key
	public static final int CONFIG_KEY_APP_ID = 1;
	public static final int CONFIG_KEY_LEADER_BOARD_URL = 2;
	public static final int CONFIG_KEY_API_VERSION = 3;
	public static final int CONFIG_KEY_SCREEN_WIDTH = 4;
	public static final int CONFIG_KEY_SCREEN_HEIGHT = 5;
	public static final int CONFIG_KEY_LANGUAGE = 6;
	public static final int CONFIG_KEY_COUNTRY = 7;
	public static final int CONFIG_KEY_VERSION_CODE = 8;
	public static final int CONFIG_KEY_VERSION_NAME = 9;
	public static final int CONFIG_KEY_PACKAGE_NAME = 10;
	public static final int CONFIG_KEY_UUID = 11;
	public static final int CONFIG_KEY_DEVICE_NAME = 12;
	public static final int CONFIG_KEY_CHANNEL = 20;

	/**
	 * Ids 1 to 12, 20 and 21 are the fields getConfig answers; any other id returns an empty
	 * string.
	 */
	public static final int SDK_CONFIG_KEY_JSON_VERSION = 21;

	public static final String TAG = "AndroidSdk";
	/**
	 * Ad event sink; onCreate always sets it, installing a default AdEventListener when the
	 * Builder has none.
	 */
	static AdEventListener adEventListener;

	/**
	 * Shared backend for nearly every call. onCreate creates it from MiFacade.Instance() only
	 * while it is still null, so a facade assigned earlier is kept and sdkInitialized runs only on
	 * that first creation.
	 */
	public static SdkFacade sdkFacade;

	interface HomeAdListener {
		void showLoading();

		void closeLoading();
	}
	/**
	 * Weak so this static does not keep a destroyed activity alive; get() can return null, and
	 * onResume replaces it with the resumed activity.
	 */
	static WeakReference<Activity> activityWeakReference;

	/**
	 * Copied from the Builder in onCreate; like() reads userCenterListener directly, while login
	 * forwards through builder.
	 */
	static PaymentSystemListener paymentResultListener;
	static UserCenterListener userCenterListener;
	static boolean paid;


	/**
	 * Collects optional listeners before onCreate. onCreate keeps this instance in the static
	 * builder field, so callbacks that read builder when they fire see fields set even after
	 * onCreate.
	 */
	public static class Builder {
		public UrlListener urlListener;
		public SdkResultListener sdkResultListener;
		public PaymentSystemListener paymentResultListener;
		public IdCardVerifiedListener idCardVerifiedListener;
		public PrivacyListener privacyListener;
		public UserCenterListener userCenterListener;
		public AdEventListener adEventListener;

		public Builder setPaymentListener(PaymentSystemListener listener) {
			this.paymentResultListener = listener;
			return this;
		}

		public Builder setIdCardVerifiedListener(IdCardVerifiedListener listener) {
			this.idCardVerifiedListener = listener;
			return this;
		}

		public Builder setPrivacyListener(PrivacyListener listener) {
			this.privacyListener = listener;
			return this;
		}

		public Builder setUserCenterListener(UserCenterListener listener) {
			this.userCenterListener = listener;
			return this;
		}

		public Builder setUrlListener(UrlListener listener) {
			this.urlListener = listener;
			return this;
		}

		public Builder setSdkResultListener(SdkResultListener listener) {
			this.sdkResultListener = listener;
			return this;
		}

		public Builder setAdEventListener(AdEventListener listener) {
			this.adEventListener = listener;
			return this;
		}

	}
	static Builder builder;

	public static void registerAdEventListener(AdEventListener listener) {
		AndroidSdk.adEventListener = listener;
	}

	/**
	 * Returns the manifest meta-data value as text via String.valueOf, so an integer 5 becomes
	 * "5"; returns null when the key, the metadata bundle or the package is missing.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				Object value = appInfo.metaData.get(key);
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			/* ignore */
		}

		return null;
	}

	public static void onCreate(Activity activity) {
		onCreate(activity, new Builder());
	}

	/**
	 * Order matters: SdkEnv and SdkConfig are prepared before key() runs and before the facade
	 * receives the "data" config, and the listener callbacks fire only after the facade's
	 * onCreate. The payment listener is told the system is valid unconditionally.
	 */
	public static void onCreate(Activity activity, Builder platformBuilder) {
		activityWeakReference = new WeakReference<>(activity);
		AndroidSdk.builder = platformBuilder;
		AndroidSdk.paymentResultListener = platformBuilder.paymentResultListener;
		AndroidSdk.userCenterListener = platformBuilder.userCenterListener;
		if (AndroidSdk.paymentResultListener != null) {
			AndroidSdk.paymentResultListener.onPaymentSystemValid();
		}

		if (platformBuilder.adEventListener != null) {
			AndroidSdk.registerAdEventListener(platformBuilder.adEventListener);
		} else {
			AndroidSdk.registerAdEventListener(new AdEventListener());
		}

		SdkEnv.onCreate(activity, "android", ".cache");
		SdkConfig.config().makeValid(activity.getApplicationContext());
		// Sets keyHash; encodeParams and decodeParams return null until this has run, since a null
		// key throws inside their try.
		key();
		if (sdkFacade == null) {
			sdkFacade = MiFacade.Instance();
			sdkFacade.sdkInitialized(activity.getApplicationContext());
		}
		sdkFacade.onCreate(activity, SdkConfig.config().getConf("data"), platformBuilder);
		// Forwards launch-intent extras as one JSON object, e.g. extras {push_id=7} become
		// {"push_id":7}. With no intent or no extras the listener still gets "{}", so it is called
		// exactly once.
		if (platformBuilder.sdkResultListener != null) {
			Intent intent = activity.getIntent();
			if (intent != null) {
				SdkLog.log("Debug:intent " + intent);
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					SdkLog.log("Debug:extra " + bundle);
					JSONObject json = new JSONObject();
					for (String key : bundle.keySet()) {
						// A value JSONObject rejects is logged and skipped; the remaining extras
						// are still sent.
						try {
							json.put(key, bundle.get(key));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					platformBuilder.sdkResultListener.onReceiveNotificationData(json.toString());
				} else {
					SdkLog.log("Debug:extra null");
					platformBuilder.sdkResultListener.onReceiveNotificationData("{}");
				}
			} else {
				SdkLog.log("Debug:intent null");
				platformBuilder.sdkResultListener.onReceiveNotificationData("{}");
			}
		}

		//初始化完成
		if (platformBuilder.sdkResultListener != null) {
			platformBuilder.sdkResultListener.onInitialized();
		}

		if (platformBuilder.sdkResultListener != null) {
			platformBuilder.sdkResultListener.onReceiveServerExtra(AndroidSdk.getExtraData());
		}
	}

	/**
	 * Lighter setup for a plain Context: prepares the environment and config only, with no facade,
	 * key or listeners, so facade-backed calls still need the Activity overload.
	 */
	public static void onCreate(Context context) {
		SdkEnv.onCreate(context, "risesdk", ".cache");
		SdkConfig.config().makeValid(context);
	}

	/**
	 * Guarded against a missing facade, unlike onPause, onResume and onDestroy, which require
	 * onCreate(Activity, Builder) to have run.
	 */
	public static void onStart() {
		if (sdkFacade != null) {
			sdkFacade.onStart(activityWeakReference.get());
		}
	}

	public static void onStop() {
		if (sdkFacade != null) {
			sdkFacade.onStop(activityWeakReference.get());
		}
	}

	/**
	 * Adjust is paused before the facade sees the activity held by SdkEnv.
	 */
	public static void onPause() {
		Adjust.onPause();
		sdkFacade.onPause(SdkEnv.getActivity());
	}

	/**
	 * Refreshes the weak reference and SdkEnv before the facade, so later calls use the resumed
	 * activity.
	 */
	public static void onResume(final Activity activity) {
		Adjust.onResume();
		activityWeakReference = new WeakReference<>(activity);
		SdkEnv.onResume(activity);
		sdkFacade.onResume(activity);
	}

	public static void onDestroy() {
		sdkFacade.onDestroy(activityWeakReference.get());
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdkFacade.onActivityResult(requestCode, resultCode, data);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		sdkFacade.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public static boolean isNetworkConnected() {
		return SdkEnv.isNetworkConnected();
	}

	// banner
	public static void showBanner(int position) {
		showBanner(TAG_DEFAULT, position);
	}

	/**
	 * An unknown tag falls back to TAG_DEFAULT, and only the first ad entry's placeId is used. The
	 * facade call is posted through SdkEnv.post rather than made on the caller's thread.
	 */
	public static void showBanner(String tag, int position) {
		if (!SdkConfig.config().banners.containsKey(tag)) {
			tag = TAG_DEFAULT;
		}

		SdkConfig.AdEntity ads = SdkConfig.config().banners.get(tag);
		// Assumes the chosen entry exists and has at least one ad; an empty list makes get(0)
		// throw here, before anything is posted.
		final String placeId = ads.ads.get(0).placeId;
		final int pos = position;
		SdkEnv.post(new Runnable() {
			@Override
            public void run() {
				sdkFacade.showBanner(placeId, pos);
            }
			
		});
		
	}

	/**
	 * The tag is not consulted; the facade closes its banner regardless.
	 */
	public static void closeBanner(String tag) {
		SdkEnv.post(new Runnable() {
			@Override
            public void run() {
				sdkFacade.closeBanner();
            }
			
		});
	}

	public static void closeBanner() {
		closeBanner(TAG_DEFAULT);
	}
	
	/**
	 * Looks up the activity's root view but returns null in every case.
	 */
	public static View getBannerView(String tag) {
		Activity activity = SdkEnv.getActivity();
		FrameLayout rootLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView();
		return null;
	}

	public static void destroyBannerView(String tag, View bannerView) {

	}


	// full
	public static void loadFullAd(String tag, final AdListener adListener) {
		Log.d(TAG, "load Full Ad");
		if (!SdkConfig.config().fulls.containsKey(tag)) {
			Log.e(TAG, "full ad : " + tag + " not exists");
			return;
		}

		SdkConfig.AdEntity ent = SdkConfig.config().fulls.get(tag);
		if (ent.ads.size() == 0) {
			return;
		}
		final String placeId = ent.ads.get(0).placeId;
		SdkEnv.post(new Runnable() {
			@Override
            public void run() {
				sdkFacade.loadFullAd(placeId, adListener);
            }
			
		});
	}
	
	/**
	 * Falls back to TAG_DEFAULT when the tag is unknown, and returns if that is missing too. The
	 * listener, possibly null, is handed to the facade with the first placeId.
	 */
	public static void showFullAd(String tag, final AdListener adListener) {
		Log.d(TAG, "showFullAd called");
		if (!SdkConfig.config().fulls.containsKey(tag)) {
			Log.e(TAG, "full ad : " + tag + " not exists, will fall back to default");
			tag = TAG_DEFAULT;
			if (!SdkConfig.config().fulls.containsKey(tag)) {
				return;
			}
		}

		SdkConfig.AdEntity ent = SdkConfig.config().fulls.get(tag);
		if (ent != null && ent.ads != null && ent.ads.size() == 0) {
			Log.d(TAG, "ads : " + tag + " not defined");
			return;
		}
		final String placeId = ent.ads.get(0).placeId;
		SdkEnv.post(new Runnable() {
			@Override
            public void run() {
				sdkFacade.showFullAd(placeId, adListener);
            }
			
		});
	}

	public static void showFullAd(String tag) {
		showFullAd(tag, null);
	}

	// reward
	public static void showRewardAd(String tag, final AdListener adListener) {
		if (!SdkConfig.config().videos.containsKey(tag)) {
			if (!SdkConfig.config().videos.containsKey(TAG_DEFAULT)) {
				showToast("暂无视频广告!");
				if (adListener != null) {
					adListener.onAdShowFails();
				}
				return;
			}
			tag = TAG_DEFAULT;
		}

		SdkConfig.AdEntity ent = SdkConfig.config().videos.get(tag);
		if (ent.ads.size() == 0) {
			return;
		}
		final String placeId = ent.ads.get(0).placeId;
		SdkEnv.post(new Runnable() {
			@Override
            public void run() {
				sdkFacade.showRewardAd(placeId, adListener);
            }
			
		});
	}

	/**
	 * The level is not used. This overload applies the same tag fallback but passes no listener,
	 * so results are not reported back.
	 */
	public static void showRewardAd(String tag, final int level) {
		if (!SdkConfig.config().videos.containsKey(tag)) {
			if (!SdkConfig.config().videos.containsKey(TAG_DEFAULT)) {
				showToast("暂无视频广告!");
				return;
			}
			tag = TAG_DEFAULT;
		}

		SdkConfig.AdEntity ent = SdkConfig.config().videos.get(tag);
		if (ent.ads.size() == 0) {
			return;
		}
		final String placeId = ent.ads.get(0).placeId;
		SdkEnv.post(new Runnable() {
			@Override
            public void run() {
				sdkFacade.showRewardAd(placeId, null);
            }
			
		});
	}

	public static void showRewardAd(final int level) {
		showRewardAd(TAG_DEFAULT, level);
	}

	public static boolean hasRewardAd() {
		return hasRewardAd(TAG_DEFAULT);
	}

	/**
	 * The tag goes to the facade as given, without the TAG_DEFAULT fallback or the placeId lookup
	 * the show methods use.
	 */
	public static boolean hasRewardAd(String tag) {
		return sdkFacade.hasRewardAd(tag);
	}

	public static void autoSplash(Activity activity) {
		SplashImageTool.getInstance().autoSplash(activity, 2000, 1000);
	}

	/**
	 * The manifest meta-data key "din" turns notch display off only when it holds Boolean false; a
	 * missing or non-Boolean value keeps the default true. setDisplayInNotch is applied in both
	 * cases, and any Throwable from the notch library is printed and absorbed.
	 */
	public static void setDisplayInNotch(Activity activity) {
		try {
			Object notch = true;
			ApplicationInfo appInfo = null;
			try {
				appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (appInfo != null && appInfo.metaData != null) {
				notch = appInfo.metaData.get("din");
				if (!(notch instanceof Boolean)) {
					notch = true;
				}
			}

			if (!(boolean) notch) {
				NotchScreenManager.getInstance().setEnableDisplayInNotch(false);
			}
			NotchScreenManager.getInstance().setDisplayInNotch(activity);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false before API 24, when no live activity is held, or when the notch library
	 * throws.
	 */
	public static boolean hasNotch() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return false;
		}
		Activity activity = activityWeakReference.get();
		if (activity == null) {
			return false;
		}
		try {
			return NotchScreenManager.getInstance().hasNotch(activity);
		} catch (Throwable e) {

		}
		return false;
	}

	/**
	 * Uses the library's notch height when positive, otherwise the system status_bar_height
	 * dimension; e.g. notch 0 with a status bar of 72 px gives 72. A missing activity, a missing
	 * resource or an exception yields 0.
	 */
	public static int getNotchHeight() {
		Activity activity = activityWeakReference.get();
		if (activity == null) {
			return 0;
		}
		try {
			int height = NotchScreenManager.getInstance().getNotchHeight(activity);
			if (height > 0) {
				return height;
			}
			int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				height = activity.getResources().getDimensionPixelSize(resourceId);
			}
			return height;
		} catch (Throwable e) {
		}
		return 0;
	}

	public static void clickNativeAd(String tag) {

	}

	public static void closeNativeAd(String tag) {

	}

	/**
	 * Only logs and echoes the tag back.
	 */
	public static String showNativeAd(String tag) {
		SdkLog.log("display native ad: " + tag);
		return tag;
	}

	public static void loadNativeAd(String tag, int type, ClientNativeAd.NativeAdLoadListener nativeAdLoadListener) {
		loadNativeAd(tag, type, nativeAdLoadListener, null);
	}

	public static void loadNativeAd(String tag, int type, ClientNativeAd.NativeAdLoadListener nativeAdLoadListener,
									ClientNativeAd.NativeAdClickListener nativeAdClickListener) {

	}

	public static boolean hasNativeAd(String tag) {
		return false;
	}

	public static void reLoadNativeAd(String tag, View nativeAdView, ClientNativeAd.NativeAdLoadListener nativeAdLoadListener) {
		reLoadNativeAd(tag, nativeAdView, nativeAdLoadListener, null);
	}

	public static void reLoadNativeAd(String tag, View nativeAdView, ClientNativeAd.NativeAdLoadListener nativeAdLoadListener,
									  ClientNativeAd.NativeAdClickListener nativeAdClickListener) {

	}

	public static void destroyNativeAdView(String tag, View nativeAdView) {

	}

	public static int getDefaultNativeLayoutId(boolean isCover) {
		return 0;
	}

	public static View peekNativeAdView(String tag, int layoutId, ClientNativeAd.NativeAdClickListener nativeAdClickListener) {
		return null;
	}

	public static View peekNativeAdViewWithLayout(String tag, int width, int height, ClientNativeAd.NativeAdClickListener nativeAdClickListener) {
		return null;
	}

	public static View peekNativeAdScrollView(String tag, int height, int width, ClientNativeAd.NativeAdClickListener nativeAdClickListener) {
		return peekNativeAdScrollView(tag, height, width, nativeAdClickListener, null);
	}

	public static View peekNativeAdScrollView(String tag, int height, int width, ClientNativeAd.NativeAdClickListener nativeAdClickListener,
									  ClientNativeAd.NativeAdScrollListener nativeAdScrollListener) {
		return null;
	}

	public static void showNativeAdScrollView(String tag, final int height, final int bottom) {

	}

	public static void hideNativeAdScrollView(String tag) {

	}

	public static View peekNativeAdScrollViewWithLayout(String tag, int layoutId, int height, int width, final ClientNativeAd.NativeAdClickListener nativeAdClickListener,
														final ClientNativeAd.NativeAdScrollListener nativeAdScrollListener) {
		return null;
	}

	public static View peekNativeAdScrollViewWithLayout(String tag, int height, int width, final ClientNativeAd.NativeAdClickListener nativeAdClickListener,
														final ClientNativeAd.NativeAdScrollListener nativeAdScrollListener) {
		return null;
	}

	/**
	 * Validates the tag and reads the first placeId, but no facade call follows and hideBehavior
	 * is not read.
	 */
	public static void showNativeBanner(String tag, int position, int hideBehavior) {
		if (!SdkConfig.config().natives.containsKey(tag)) {
			Log.e(TAG, "native ad : " + tag + " not exists");
			return;
		}

		SdkConfig.AdEntity ent = SdkConfig.config().natives.get(tag);
		final String placeId = ent.ads.get(0).placeId;
	}

	public static void hideNativeBanner(String tag) {
		SdkLog.log("hideNativeBanner called");
		if (!SdkConfig.config().natives.containsKey(tag)) {
			Log.e(TAG, "hideNativeBanner ad : " + tag + " not exists");
			return;
		}

		SdkConfig.AdEntity ent = SdkConfig.config().natives.get(tag);
		final String placeId = ent.ads.get(0).placeId;
		
	}

	public static void clickUrl(String url) {
		SdkEnv.openBrowser(url);
	}
	
	public static String cacheUrl(String url) {
		return SdkCache.cache().cacheUrl(url, true);
	}
	
	/**
	 * Results come back through builder.urlListener, read when the callback fires, so onCreate
	 * must have set builder by then. The id is echoed back so callers can match concurrent
	 * requests.
	 */
	public static void cacheUrl(int id, String url) {
		SdkCache.cache().cacheUrl(id, url, true, new SdkCache.CacheCallback() {
			public void onSuccess(int sameId, String path) {
				if (builder.urlListener != null) {
					builder.urlListener.onSuccess(sameId, path); 
				}
			}
			
			public void onFailure(int id) {
				if (builder.urlListener != null) {
					builder.urlListener.onFailure(id); 
				}
			}
		});
	}

	/**
	 * Set only by a successful initAdjust; until then every track overload returns before reaching
	 * Adjust or the facade.
	 */
	private static boolean adjustInitialized = false;

	/**
	 * Stored by setUserProperty and attached as "roleId" to tracked events when non-null.
	 */
	private static String userId = null;

	/**
	 * Adjust failures are swallowed so the facade still receives the event afterward.
	 */
	public static void track(String event, String action, String label, int value) {
		if (!adjustInitialized) {
			return;
		}
		try {
			AdjustEvent adjustEvent = new AdjustEvent(event);
			adjustEvent.addPartnerParameter("action", action);
			adjustEvent.addPartnerParameter("label", label);
			adjustEvent.addPartnerParameter("value", value);
			if (userId != null) {
				adjustEvent.addPartnerParameter("roleId", userId);
			}
			Adjust.trackEvent(adjustEvent);
		} catch (Throwable e) {
		}

		sdkFacade.track(event, action, label, value);
	}

	public static void track(String event, String action) {
		if (!adjustInitialized) {
			return;
		}
		try {
			AdjustEvent adjustEvent = new AdjustEvent(event);
			adjustEvent.addPartnerParameter("action", action);
			if (userId != null) {
				adjustEvent.addPartnerParameter("roleId", userId);
			}
			Adjust.trackEvent(adjustEvent);
		} catch (Throwable e) {
		}
		sdkFacade.track(event, action);
	}

	/**
	 * Each map entry becomes a partner parameter. roleId is added only inside the params null
	 * check, so a null map sends the event without it.
	 */
	public static void track(String event, Map<String, Object> params) {
		if (!adjustInitialized) {
			return;
		}

		try {
			AdjustEvent adjustEvent = new AdjustEvent(event);
			if (params != null) {
				for(Map.Entry<String, Object> entry : params.entrySet()){
					adjustEvent.addPartnerParameter(entry.getKey(), entry.getValue());
				}
				if (userId != null) {
					adjustEvent.addPartnerParameter("roleId", userId);
				}
			}

			Adjust.trackEvent(adjustEvent);
		} catch (Throwable e) {
		}

		sdkFacade.track(event, params);
	}

	/**
	 * Here the facade is called before Adjust, the reverse of the other overloads.
	 */
	public static void track(String event) {
		if (!adjustInitialized) {
			return;
		}

		sdkFacade.track(event);
		try {
			AdjustEvent adjustEvent = new AdjustEvent(event);
			if (userId != null) {
				adjustEvent.addPartnerParameter("roleId", userId);
			}
			Adjust.trackEvent(adjustEvent);
		} catch (Throwable e) {
		}
	}

	/**
	 * Asks the order-query server whether a trade succeeded and answers through listener on the
	 * OkHttp callback thread. With no query URL configured, the verify flag decides: true reports
	 * failure, false reports success without any request. The form carries ids from getConfig,
	 * plus price, productId and title from the payment entry keyed by payId when one exists.
	 */
	public static void queryPurchase(String out_trade_no, int payId, String payload, final ResultListener listener, boolean verify) {
		final String queryUrl = SdkConfig.config().getString("order.query.url");
		if (queryUrl == null || "".equals(queryUrl)) {
			if (verify) {
				listener.onFail();
			} else {
				listener.onSuccess();
			}

			return;
		}
		String gameChannelId = AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_APP_ID);
		String deviceId = AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID);
		String channelId = AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_CHANNEL);
		// data
		JSONObject priceList = SdkConfig.config().getPaymentDatas();
		JSONObject paymentData = null;
		if (priceList != null) {
			// payId is used as a decimal string key, e.g. 3 looks up "3".
			paymentData = priceList.optJSONObject(String.valueOf(payId));
		}

		FormBody.Builder formBodyBuilder = new FormBody.Builder()
				.add("payId", String.valueOf(payId))
				.add("out_trade_no", out_trade_no)
				.add("appid", gameChannelId)
				.add("uuid", deviceId)
				.add("packageName", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_PACKAGE_NAME))
				.add("channel", channelId == null ? "" : channelId)
				.add("payload", (payload == null ? "" : payload));
		if (paymentData != null) {
			formBodyBuilder.add("price", String.valueOf(paymentData.optInt("price_amount", 0)));
			formBodyBuilder.add("productId", paymentData.optString("productId"));
			formBodyBuilder.add("product", paymentData.optString("title"));
		}

		Logger.debug(TAG, ">>> " + queryUrl);
		Request request = new Request.Builder().url(queryUrl).post(formBodyBuilder.build()).build();

		getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Logger.error(TAG, "订单查询失败！", e);
				listener.onFail();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is decoded with Utils.decodeWithKey before parsing. An empty decode,
				// unparsable JSON or any status other than 1 ends in onFail; only {"status":1}
				// gives onSuccess.
				String result = response.body().string();
				Logger.debug(TAG, "订单查询结果" + result);
				String decodeResult = Utils.decodeWithKey(result, "YOUR_ORDER_QUERY_KEY");
				try {
					Logger.debug(TAG, "订单查询结果" + decodeResult);
					if (decodeResult == null || "".equals(decodeResult)) {
						AndroidSdk.debugToast("订单查询异常, 交易失败！");
						listener.onFail();
						return;
					}
					JSONObject resultObject = new JSONObject(decodeResult);
					if (resultObject.has("status") && resultObject.optInt("status", 0) == 1) {
						listener.onSuccess();
					} else {
						listener.onFail();
					}
				} catch (Throwable t) {
					Logger.error(TAG, "订单查询异常", t);
					AndroidSdk.debugToast("订单查询异常, 交易失败！");
					listener.onFail();
				}
			}
		});
	}

	/**
	 * The listener is not passed on; only payIndex reaches the facade.
	 */
	public static void pay(int payIndex, PaymentSystemListener listener) {
		pay(payIndex);
	}
	
	/**
	 * Posted through SdkEnv.post rather than called directly, like the ad calls.
	 */
	public static void pay(final int payIndex, final String payload) {
		SdkEnv.post(new Runnable() {
			@Override
			public void run() {
				sdkFacade.pay(payIndex, payload);
			}
			
		});
	}
	
	public static void pay(final int payIndex) {
		SdkEnv.post(new Runnable() {
			@Override
			public void run() {
				sdkFacade.pay(payIndex);
			}
			
		});
	}

	public static boolean isPaymentValid() {
		return true;
	}
	
	/**
	 * As with pay, the listener is dropped.
	 */
	public static void query(int payIndex, PaymentSystemListener listener) {
		query(payIndex);
	}

	public static void query(final int payIndex) {
		SdkEnv.post(new Runnable() {
			@Override
			public void run() {
				sdkFacade.query(payIndex);
			}
			
		});
	}

	/**
	 * Does nothing once the activity has been collected; the shared content is fixed, and
	 * share(String) ignores its argument.
	 */
	public static void share() {
		Activity activity = activityWeakReference.get();
		if (activity != null) {
			SdkEnv.share("http://www.baidu.com");
		}
	}

	public static void share(String content) {
		share();
	}

	public static void rateUs() {
		Activity activity = activityWeakReference.get();
		if (activity != null) {
			SdkEnv.rateUs();
		}
	}

	public static void rateUs(float rate) {
		rateUs();
	}

	public static void moreGame() {

	}

	/**
	 * Always logs a warning; the toast appears only when the config's debug flag is true.
	 */
	public static void debugToast(String str) {
		final boolean debug = SdkConfig.config().getBoolean("debug", false);
		Log.w(TAG, str);
		if (debug) {
			toast(str);
		}
	}

	/**
	 * Skipped when no activity is held; the runnable reads the weak reference again on the UI
	 * thread.
	 */
	public static void toast(final String msg) {
		if (activityWeakReference != null && activityWeakReference.get() != null) {
			activityWeakReference.get().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activityWeakReference.get(), msg, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	public static String getExtraData() {
		String extra = SdkConfig.config().getDataExtra();
		Log.d(TAG, "Game request extra data: " + extra);
		return extra;
	}

	public static void onQuit() {
		Log.d(TAG, "OnQuit called");
		sdkFacade.onQuit();
	}

	/**
	 * Fire-and-forget GET to login.ping.url with device, app id, uuid, channel and OS version as
	 * query parameters; the response and any failure are ignored. An unparsable URL makes
	 * HttpUrl.parse return null, and the resulting exception reaches the caller's catch.
	 */
	private static void ping() {
		String pingUrl = SdkConfig.config().getString("login.ping.url", null);
		if (pingUrl == null) {
			return;
		}
		String gameChannelId = AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_APP_ID);
		String deviceId = AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID);
		String channelId = AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_CHANNEL);
		HttpUrl httpUrl = HttpUrl.parse(pingUrl).newBuilder()
			.addQueryParameter("device", Build.MODEL)
			.addQueryParameter("appId", gameChannelId)
			.addQueryParameter("uuid", deviceId)
			.addQueryParameter("channel", channelId)
			.addQueryParameter("os", Build.VERSION.RELEASE)
			.build();

		Request request = new Request.Builder().url(httpUrl).build();
		getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

			}
		});
	}
	// functions
	public static void login() {
		// Wraps the caller's listener so each login result is also followed by ping(). Only the
		// login callback checks builder.userCenterListener for null; the other callbacks assume it
		// is set.
		SdkEnv.post(new Runnable() {
			@Override
			public void run() {
				sdkFacade.login(new UserCenterListener() {
					@Override
					public void onReceiveLoginResult(boolean loginSuccess) {
						if (builder.userCenterListener != null) {
							builder.userCenterListener.onReceiveLoginResult(loginSuccess);
						}
						// Ping errors are absorbed so they cannot disturb the login result already
						// delivered.
						try {
							ping();
						} catch (Throwable t) {
						}
					}

					@Override
					public void onReceiveFriends(String friends) {
						builder.userCenterListener.onReceiveFriends(friends);
					}

					@Override
					public void onReceiveInviteResult(boolean inviteSuccess) {
						builder.userCenterListener.onReceiveInviteResult(inviteSuccess);
					}

					@Override
					public void onReceiveChallengeResult(int score) {
						builder.userCenterListener.onReceiveChallengeResult(score);
					}

					@Override
					public void onReceiveLikeResult(boolean likeSuccess) {
						builder.userCenterListener.onReceiveLikeResult(likeSuccess);
					}

					@Override
					public void onLogout(String msg) {
						builder.userCenterListener.onLogout(msg);
					}
				});
			}
		});
	}

	public static void logout() {
		sdkFacade.logout();
	}

	public static boolean isLogin() {
		return sdkFacade.isLogin();
	}

	/**
	 * Serialises the facade's profile, or returns "{}" when it has none.
	 */
	public static String me() {
		JSONObject jsonObject = sdkFacade.me();
		if (jsonObject != null) {
			return jsonObject.toString();
		}
		return "{}";
	}

	public static String friends() {
		return null;
	}

	public static void invite() {
	}

	/**
	 * Reports success at once through the listener captured in onCreate, without contacting any
	 * service.
	 */
	public static void like() {
		if (userCenterListener != null) {
			userCenterListener.onReceiveLikeResult(true);
		}
	}

	public static void challenge(String type, String score) {
	}

	//get config
	public static String getConfig(int field) {
		switch (field) {
		case CONFIG_KEY_APP_ID:
			return String.valueOf(SdkConfig.config().appId);
		case CONFIG_KEY_LEADER_BOARD_URL:
			return SdkConfig.config().getConf("leader_board_url", "");
		case CONFIG_KEY_API_VERSION:
			return String.valueOf(1);
		case CONFIG_KEY_VERSION_CODE:
			return String.valueOf(SdkEnv.env().versionCode);
		case CONFIG_KEY_VERSION_NAME:
			return SdkEnv.env().versionName;
		case CONFIG_KEY_PACKAGE_NAME:
			return SdkEnv.env().packageName;
		case CONFIG_KEY_UUID:
			return SdkEnv.getUUID();
		case CONFIG_KEY_DEVICE_NAME:
			return android.os.Build.MODEL;
		case CONFIG_KEY_SCREEN_WIDTH:
			return String.valueOf(SdkEnv.env().screenWidth);
		case CONFIG_KEY_SCREEN_HEIGHT:
			return String.valueOf(SdkEnv.env().screenHeight);
		case CONFIG_KEY_LANGUAGE:
			return SdkEnv.env().language;
		case CONFIG_KEY_COUNTRY:
			return SdkEnv.env().country;
		case CONFIG_KEY_CHANNEL:
			return SdkConfig.config().channel;
		case SDK_CONFIG_KEY_JSON_VERSION:
			return String.valueOf(SdkConfig.config().v_api);
		default:
			return "";
		}
	}

	/**
	 * Queries the package manager about another installed package. Any failure, such as a package
	 * that is not installed, gives "0" for the code or "0.0" for the name, and other fields give
	 * "".
	 */
	public static String getConfig(String pack, int field) {
		switch (field) {
		case CONFIG_KEY_VERSION_CODE: {
			try {
				return String.valueOf(SdkEnv.env().context.getPackageManager().getPackageInfo(pack, 0).versionCode);
			} catch (Exception e) {
				e.printStackTrace();
				return "0";
			}
		}
		case CONFIG_KEY_VERSION_NAME: {
			try {
				return String.valueOf(SdkEnv.env().context.getPackageManager().getPackageInfo(pack, 0).versionName);
			} catch (Exception e) {
				e.printStackTrace();
				return "0.0";
			}
		}
		}
		return "";
	}

	/**
	 * Shown only if an activity is still held when the posted runnable runs; the OK button has no
	 * listener and simply dismisses the dialog.
	 */
	public static void alert(final String title, final String message) {
		SdkEnv.post(new Runnable() {
			@Override
			public void run() {
				if (activityWeakReference != null && activityWeakReference.get() != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activityWeakReference.get()).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null);
					builder.create().show();
				}
			}
		});
	}
	
	public static void onKill(Activity activity) {
		if (activity != null) {
			activity.finish();
		}
	}
	
	/**
	 * Fixed 16-byte IV used in both cipher directions; key() also draws its padding bytes from it.
	 */
	private static byte[] ivBytes = new byte[] { 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30,
		0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30 };

	/**
	 * Cipher key text, set by key() during onCreate.
	 */
	private static String keyHash;
	
	/**
	 * Pads a short key from SdkEnv.k() to 32 characters with bytes taken from the start of
	 * ivBytes, e.g. a 20-character key gets 12 bytes appended. Longer keys are left as they are,
	 * and a null key stays null.
	 */
	private static void key() {
		keyHash = SdkEnv.k();
		
		if (keyHash != null) {
			int len = keyHash.length();
			if (len < 32) {
				len = 32 - len;
				byte[] tmp = new byte[len];
				System.arraycopy(ivBytes, 0, tmp, 0, len);
				keyHash += new String(tmp);
			}
		}
	}

	/**
	 * AES/CBC/PKCS5 with keyHash's bytes and the fixed IV, output as URL-safe Base64 without line
	 * breaks. Padding rounds input up to whole 16-byte blocks: 5 bytes encrypt to 16, which encode
	 * to 24 characters. Any failure, including a key whose byte length is not 16, 24 or 32, is
	 * logged and returns null.
	 */
	public static String encodeParams(String log) { 
		try {
			SdkLog.log("encodeParams: " + log);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec keySpec = new SecretKeySpec(keyHash.getBytes(), "AES");
			IvParameterSpec iv = new IvParameterSpec(ivBytes);// 使用CBC模式，需要一个向量iv，可增加加密算法的强度
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
			byte[] encrypted = cipher.doFinal(log.getBytes());
			return android.util.Base64.encodeToString(encrypted, android.util.Base64.URL_SAFE|android.util.Base64.NO_WRAP).trim();
		} catch (Exception e) {
			e.printStackTrace();
			SdkLog.log("encodeParams exception: null" + e.getMessage());
		}
		return null;
	}

	/**
	 * Exact reverse of encodeParams; a wrong key, bad padding or malformed Base64 ends in null.
	 * Bytes become text with the platform default charset, as in encodeParams.
	 */
	public static String decodeParams(String log) {
		try {
			SdkLog.log("decodeParams: " + log);
			byte[] encrypted = android.util.Base64.decode(log, android.util.Base64.URL_SAFE|android.util.Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec keySpec = new SecretKeySpec(keyHash.getBytes(), "AES");
			IvParameterSpec iv = new IvParameterSpec(ivBytes);// 使用CBC模式，需要一个向量iv，可增加加密算法的强度
			cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
			byte[] original = cipher.doFinal(encrypted);
			return new String(original);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The activity is captured at call time, not when the posted runnable runs.
	 */
	public static final void showToast(final String str) {
		final Activity activity = SdkEnv.getActivity();
		SdkEnv.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
			}
			
		});

	}

	/**
	 * Needs SdkEnv to hold an activity; the facade call runs on that activity's UI thread.
	 */
	public static void pauseGame() {

		SdkEnv.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkFacade.pauseGame();
			}
		});
	}

	public static void requestPhotoWritePermission() {
		sdkFacade.requestPhotoWritePermission();
	}

	public static boolean hasPhotoWritePermission() {
		return sdkFacade.hasPhotoWritePermission();
	}

	public static void openSettingPage() {
		sdkFacade.openSettingPage();
	}

	public static boolean isRecording() {
		return sdkFacade.isRecording();
	}

	public static void startRecording(TaskFeedback feedback) {
		sdkFacade.startRecording(feedback);
	}

	public static void pauseRecording() {
		sdkFacade.pauseRecording();
	}

	public static void continueRecording() {
		sdkFacade.continueRecording();
	}

	public static void stopRecording(TaskFeedback feedback) {
		sdkFacade.stopRecording(feedback);
	}

	public static boolean isRecordingSupported() {
		return sdkFacade.isRecordingSupported();
	}

	public static void shareRecentRecordVideo(TaskFeedback feedback) {
		sdkFacade.shareRecentRecordVideo(feedback);
	}

	/**
	 * Time of the last accepted verifyIdCard call, used for its 5-second throttle.
	 */
	private static long lastCallTime = 0;
	/**
	 * Calls within 5000 ms of the last accepted one are dropped, e.g. calls at 0 s, 3 s and 6 s
	 * run, skip and run. The listener is told age 30 right away on the UI thread, without waiting
	 * for the facade. The timestamp is taken after scheduling, so a throwing facade call leaves it
	 * unchanged.
	 */
	public static void verifyIdCard() {
		long current = System.currentTimeMillis();
		if (current - lastCallTime < 5000) {
			return;
		}
		sdkFacade.verifyIdCard();

		//这里直接返回30
		SdkEnv.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (builder == null) {
					return;
				}

				if (builder.idCardVerifiedListener != null) {
					builder.idCardVerifiedListener.verified(30);
				}
			}
		});
		lastCallTime = System.currentTimeMillis();
	}

	/**
	 * Returns "{}" when the facade has no price data.
	 */
	public static String getPrices() {
		JSONObject jsonObject = sdkFacade.getPaymentDatas();
		if (jsonObject != null) {
			return jsonObject.toString();
		}
		return "{}";
	}
	
	/**
	 * Assumes the facade returns an object for the index, since toString is called on it directly.
	 */
	public static String getPaymentData(int index) {
		return sdkFacade.getPaymentData(index).toString();
	}

	private static OkHttpClient okHttpClient = null;
	/**
	 * Built on first use with 60-second connect and read timeouts, then reused by ping and
	 * queryPurchase.
	 */
	public static OkHttpClient getOkHttpClient() {
		if (okHttpClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder
					.connectTimeout(DEFAULT_NET_TIMEOUT, TimeUnit.SECONDS)
					.readTimeout(DEFAULT_NET_TIMEOUT, TimeUnit.SECONDS);
			okHttpClient = builder.build();
		}
		return okHttpClient;
	}

	private static final int DEFAULT_NET_TIMEOUT = 60;

	public static void resetIdCheck() {
		sdkFacade.resetIdCheck();
	}

	public static int getIdCardVerifyedAge() {
		return sdkFacade.getIdCardVerifyedAge();
	}



	/**
	 * Needs onCreate to have stored an activity; returns "" with an error log when it is gone.
	 */
	public static String getKeyHash() {
		Activity activity = activityWeakReference.get();
		if (activity == null) {
			Log.e(TAG, "Activity is not initialized, forgot onCreate?");
			return "";
		}
		return Utils.getKeyStoreHash(activity);
	}

	public static boolean hasPlatformQuit() {
		return sdkFacade.hasPlatformQuit();
	}

	/**
	 * Builds the group-join URI from key alone; group is not used. If no installed app handles the
	 * URI, startActivity throws and a toast says the app is missing or too old. Returns early if
	 * the activity is gone or finishing.
	 */
	public static void joinQQGroup(String group, String key) {
		final Activity activity = activityWeakReference.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					AndroidSdk.toast(" 未安装手Q或安装的版本不支持");
					// QQ 应用未安装
				}
			}
		});

	}

	/**
	 * The facade hears of the agreement only when a privacy listener is registered; without one,
	 * nothing happens.
	 */
	public static void agreedGameProtocal() {
		if (builder != null && builder.privacyListener != null) {
			builder.privacyListener.onAccept();
			if (sdkFacade != null) {
				sdkFacade.onPrivacyPolicyAgreed();
			}
		}
	}

	/**
	 * Accept notifies the privacy listener and then the facade, but returns early when no listener
	 * exists. Refuse notifies the listener if present and then kills the process.
	 */
	public static void showGameProtocolDialog() {
		SdkEnv.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IvyAuthFacade.getInstance().showGameProtocol(SdkEnv.getActivity(), new IvyProtocolListener() {
					@Override
					public void onAccept() {
						if (builder == null || builder.privacyListener == null) {
							return;
						}

						builder.privacyListener.onAccept();
						if (sdkFacade != null) {
							sdkFacade.onPrivacyPolicyAgreed();
						}

					}

					@Override
					public void onRefuse() {
						if (builder != null && builder.privacyListener != null) {
							builder.privacyListener.onRefuse();
						}

						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			}
		});
	}

	/**
	 * The boolean selects the privacy dialog here and the user agreement in
	 * showUserAgreementDialog; a click in either marks the policy agreed on the facade.
	 */
	public static void showPrivacyDialog() {
		SdkEnv.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IvyAuthFacade.getInstance().showPrivacyOrUserAgreementDialog(SdkEnv.getActivity(), true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sdkFacade != null) {
							sdkFacade.onPrivacyPolicyAgreed();
						}
					}
				});
			}
		});
	}

	public static void showUserAgreementDialog() {
		SdkEnv.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IvyAuthFacade.getInstance().showPrivacyOrUserAgreementDialog(SdkEnv.getActivity(), false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sdkFacade != null) {
							sdkFacade.onPrivacyPolicyAgreed();
						}
					}
				});
			}
		});
	}

	public static boolean hasGDPR() {
		return false;
	}

	public static void resetGDPR() {

	}

	/**
	 * Only a run that reaches Adjust.onCreate without throwing sets adjustInitialized, which gates
	 * all track calls. The debug config flag picks sandbox with verbose logs, or production with
	 * logs suppressed and Logger disabled. The app token comes from manifest meta-data when it is
	 * a string. The base URL prefers the config entry under SP_KEY_PARFKA_URL and falls back to a
	 * non-empty meta-data string.
	 */
	public static void initAdjust(final Activity activity) {
		try {
			boolean debug = SdkConfig.config().getBoolean("debug", false);

			ApplicationInfo appInfo = null;
			String appToken = "parfka";
			try {
				appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (appInfo != null && appInfo.metaData != null) {
				Object o = appInfo.metaData.get("parfka.appToken");
				if (o instanceof String) {
					appToken = String.valueOf(o);
				}
			}



			if (!debug) {
				Logger.disableLogging();
			}

			AdjustConfig config = new AdjustConfig(activity, appToken, debug ? "sandbox" : "production");
			if (debug) {
				config.setLogLevel(LogLevel.VERBOSE);
			} else {
				config.setLogLevel(LogLevel.SUPRESS);
			}
			config.setSendInBackground(true);

			String baseUrl = SdkConfig.config().getString(SP_KEY_PARFKA_URL, null);
			if (baseUrl != null && !"".equals(baseUrl)) {
				AdjustFactory.setBaseUrl(baseUrl);
			} else if (appInfo != null && appInfo.metaData != null) {
				Object o = appInfo.metaData.get("parfka.baseUrl");
				if (o instanceof String) {
					baseUrl = String.valueOf(o);
					if (!"".equals(baseUrl)) {
						AdjustFactory.setBaseUrl(baseUrl);
					}
				}
			}

			Adjust.onCreate(config);

			adjustInitialized = true;
		} catch (Throwable e) {
			Log.e(TAG, "init analytics exception", e);
		}
	}

	private static final String SP_KEY_PARFKA_URL = "parfkaUrl";

	/**
	 * Only the customer user id key is kept; it becomes the roleId on tracked events, and other
	 * keys are ignored.
	 */
	public static void setUserProperty(String key, String value) {
		if ("af_customer_user_id".equals(key)) {
			userId = value;
		}
	}

	/**
	 * These UM_ methods have empty bodies and do nothing.
	 */
	public static void UM_onPageStart(String pageName) {
	}

	public static void UM_failLevel(String level) {
	}

	public static void UM_startLevel(String level) {
	}

	public static void UM_finishLevel(String level) {
	}

	public static void UM_setPlayerLevel(int level) {
	}

	public static void UM_onPageEnd(String pageName) {
	}

	public static void UM_onEvent(String id) {
	}

	public static void UM_onEvent(String id, String label) {
	}



	public static void UM_onEvent(String eventId, Map<String, String> params) {
	}



	public static void UM_onEventValue(String eventId, Map<String, String> params, int value) {
	}



	public static void UM_pay(double cash, String iap, int coins, double present_ratio) {
	}

	public static void UM_buy(String iap, int amount, double total_price) {
	}

	public static void UM_use(String what, int amount, double price) {
	}



	public static void UM_bonus(String iap, int coins, double sale_price, int get_way) {
	}

	public static String getFullTagPause() {
		return FULL_TAG_PAUSE;
	}

	/**
	 * Both report true whatever the tag.
	 */
	public static boolean hasBanner(String tagBanner) {
		return true;
	}

	public static boolean hasFull(String tagFull) {
		return true;
	}
}
