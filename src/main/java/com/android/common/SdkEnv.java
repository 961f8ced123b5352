/*
 * Keeps one SdkEnv instance, built by onCreate, with the application context, package name,
 * version, screen size, locale and cache folder. It also keeps a weak reference to the current
 * activity, which both onCreate and onResume update. The static helpers read this state: getUUID
 * stores a random id in preferences, and start launches intents through the current activity while
 * it is alive, otherwise through the application context as a new task. Until onCreate has run,
 * env() returns null and context() throws, so onCreate must come first.
 */
package com.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.UUID;

/**
 * What the SDK knows of the app, the device and the game's current activity.
 */
public class SdkEnv {
	private static SdkEnv env;
	/**
	 * Weak, so a destroyed activity can still be garbage-collected; getActivity can therefore
	 * return null.
	 */
	private static WeakReference<Activity> activity = new WeakReference<>(null);
	/**
	 * Bound to the main looper, so runnables given to post run on the UI thread whichever thread
	 * calls it.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public Context context;
	public String packageName;
	public int versionCode;
	public String versionName;
	public int screenWidth;
	public int screenHeight;
	public String language;
	public String country;
	/** The folder that SdkCache downloads into: {@code <cache dir>/<sdkName>/<cacheName>}. */
	public File cacheFolder;

	public static void onCreate(Context context, String sdkName, String cacheName) {
		// Only an Activity context sets the current activity here; any other context leaves the
		// reference unchanged.
		if (context instanceof Activity) {
			activity = new WeakReference<>((Activity) context);
		}
		SdkEnv e = new SdkEnv();
		// The application context is kept rather than the activity, so the stored context is not
		// tied to one activity's lifetime.
		e.context = context.getApplicationContext();
		e.packageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(e.packageName, 0);
			e.versionCode = info.versionCode;
			e.versionName = info.versionName;
		} catch (Exception ex) {
			SdkLog.log("no package info: " + ex.getMessage());
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		e.screenWidth = metrics.widthPixels;
		e.screenHeight = metrics.heightPixels;
		Locale locale = Locale.getDefault();
		e.language = locale.getLanguage();
		e.country = locale.getCountry();
		// Example: sdkName "sdk" and cacheName "urls" give <cacheDir>/sdk/urls; mkdirs creates
		// both levels, and its result is not checked.
		e.cacheFolder = new File(new File(context.getCacheDir(), sdkName), cacheName);
		e.cacheFolder.mkdirs();
		// Assigned last, so env() never returns an instance whose fields are still being filled.
		env = e;
	}

	public static void onResume(Activity current) {
		activity = new WeakReference<>(current);
	}

	public static SdkEnv env() {
		return env;
	}

	public static Context context() {
		return env.context;
	}

	public static Activity getActivity() {
		return activity.get();
	}

	public static void post(Runnable runnable) {
		handler.post(runnable);
	}

	/** A random id made on first use and kept in the app's preferences. */
	public static String getUUID() {
		SharedPreferences sp = context().getSharedPreferences("sdk_env", Context.MODE_PRIVATE);
		// Once a value is stored, later calls return it instead of making a new one.
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// apply writes in the background; the preferences object already holds the new value
			// for the next read.
			sp.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network counts as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The hash of the app's signing certificate. */
	public static String k() {
		return Utils.getKeyStoreHash(context());
	}

	public static void openBrowser(String url) {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void share(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(Intent.createChooser(intent, null));
	}

	public static void rateUs() {
		// Needs env to be set; the market URI names this app's own package.
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + env.packageName)));
	}

	private static void start(Intent intent) {
		Activity current = getActivity();
		try {
			if (current != null) {
				current.startActivity(intent);
			} else {
				// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
				context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} catch (Exception e) {
			// A missing handler for the intent, or any other launch error, is logged rather than
			// thrown.
			SdkLog.log("no activity for " + intent + ": " + e.getMessage());
		}
	}
}
