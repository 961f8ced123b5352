/*
 * Exercises the SDK's core calls on the activity that SdkTestCase starts. It covers the callbacks
 * seen at start-up, remote-config lookups with their per-type fallbacks, app and device config
 * fields, dialogs and toasts, quit, ID-card verification, and the browser, share, store and
 * group-join intents. Most tests run asynchronous work with idle() before inspecting Robolectric
 * shadows. One test swaps the static AndroidSdk.sdkFacade and restores it in finally, so later
 * tests see the original.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

public class CoreTest extends SdkTestCase {
	@Test
	public void startHandsExtrasInitAndServerExtraToTheGame() {
		// Start-up in SdkTestCase fires these four callbacks in this order. The notification data
		// is {} because the default activity intent carries no extras.
		assertEquals("[onPaymentSystemValid, onReceiveNotificationData[{}], onInitialized, onReceiveServerExtra[{\"server\":\"cn\"}]]",
				events.toString());
		events.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity.class).putExtra("push", "gift");
		// A second onCreate whose intent carries the extra "push" sends notification data again,
		// now holding that extra. After the clear it is expected as the second event, matching the
		// start-up order above.
		AndroidSdk.onCreate(Robolectric.buildActivity(Activity.class, intent).setup().get(), builder());
		assertEquals("onReceiveNotificationData[{\"push\":\"gift\"}]", events.get(1));
	}

	@Test
	public void remoteConfigReadsSettingsThenDefaults() {
		assertEquals(100, AndroidSdk.getRemoteConfigInt("coins"));
		assertEquals(12345678901L, AndroidSdk.getRemoteConfigLong("big_number"));
		assertEquals(0.5, AndroidSdk.getRemoteConfigDouble("ratio"), 0);
		assertTrue(AndroidSdk.getRemoteConfigBoolean("ads_on"));
		assertEquals("hello", AndroidSdk.getRemoteConfigString("greeting"));

		// A missing key yields a per-type value rather than an exception: Integer.MIN_VALUE,
		// Long.MIN_VALUE, Double.MIN_VALUE (the smallest positive double, not a negative one),
		// false, and the empty string.
		assertEquals(Integer.MIN_VALUE, AndroidSdk.getRemoteConfigInt("missing"));
		assertEquals(Long.MIN_VALUE, AndroidSdk.getRemoteConfigLong("missing"));
		assertEquals(Double.MIN_VALUE, AndroidSdk.getRemoteConfigDouble("missing"), 0);
		assertFalse(AndroidSdk.getRemoteConfigBoolean("missing"));
		assertEquals("", AndroidSdk.getRemoteConfigString("missing"));
	}

	@Test
	public void remoteConfigPrefersTheFacadesConfig() throws Exception {
		SdkFacade facade = AndroidSdk.sdkFacade;
		JSONObject config = new JSONObject().put("coins", 7).put("greeting", "hi");
		// A dynamic proxy implements SdkFacade with only getConfig answering; every other method
		// returns null.
		AndroidSdk.sdkFacade = (SdkFacade) Proxy.newProxyInstance(SdkFacade.class.getClassLoader(), new Class<?>[] {SdkFacade.class},
				(proxy, method, args) -> method.getName().equals("getConfig") ? config : null);
		try {
			assertEquals(7, AndroidSdk.getRemoteConfigInt("coins"));
			assertEquals("hi", AndroidSdk.getRemoteConfigString("greeting"));
			// "ads_on" is absent from the proxy's JSON yet still reads true, so keys missing from
			// the facade's config fall back to the settings.
			assertTrue(AndroidSdk.getRemoteConfigBoolean("ads_on"));
		} finally {
			// sdkFacade is static, so it is restored here; otherwise the proxy would leak into
			// other tests.
			AndroidSdk.sdkFacade = facade;
		}
	}

	@Test
	public void configFieldsDescribeAppAndDevice() {
		assertEquals("31201", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_APP_ID));
		assertEquals("1", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_API_VERSION));
		assertEquals("1", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_VERSION_CODE));
		assertEquals("1.0", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_VERSION_NAME));
		assertEquals("com.example.game", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_PACKAGE_NAME));
		String uuid = AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID);
		assertEquals(36, uuid.length());
		assertEquals(uuid, AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID));
		assertEquals(Build.MODEL, AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_DEVICE_NAME));
		assertNotEquals("0", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_SCREEN_WIDTH));
		assertNotEquals("0", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_SCREEN_HEIGHT));
		assertEquals("en", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_LANGUAGE));
		assertEquals("US", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_COUNTRY));
		assertEquals("xiaomi", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_CHANNEL));
		assertEquals("21", AndroidSdk.getConfig(AndroidSdk.SDK_CONFIG_KEY_JSON_VERSION));
		assertEquals("http://127.0.0.1:18765/leaderboard", AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_LEADER_BOARD_URL));
		// An unknown config key, here 99, yields an empty string.
		assertEquals("", AndroidSdk.getConfig(99));

		assertEquals("1", AndroidSdk.getConfig("com.example.game", AndroidSdk.CONFIG_KEY_VERSION_CODE));
		assertEquals("1.0", AndroidSdk.getConfig("com.example.game", AndroidSdk.CONFIG_KEY_VERSION_NAME));
		// For a package that is not installed, the version code reads "0".
		assertEquals("0", AndroidSdk.getConfig("no.such.app", AndroidSdk.CONFIG_KEY_VERSION_CODE));
		assertEquals("exampleParfkaToken", AndroidSdk.getMetaData(activity, "parfka.appToken"));
		assertTrue(AndroidSdk.isNetworkConnected());
	}

	@Test
	public void alertAndToastsReachTheScreen() {
		AndroidSdk.alert("Title", "Message");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());

		AndroidSdk.showToast("one");
		idle();
		assertEquals("one", ShadowToast.getTextOfLatestToast());
		AndroidSdk.toast("two");
		idle();
		assertEquals("two", ShadowToast.getTextOfLatestToast());
		AndroidSdk.debugToast("debug only");
		idle();
		// The debug toast did not replace the latest toast, so the text is still "two".
		assertEquals("two", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void platformQuitAndKill() {
		assertTrue(AndroidSdk.hasPlatformQuit());
		AndroidSdk.onKill(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void idCardVerifiesAge30AtMostOnceIn5Seconds() {
		AndroidSdk.verifyIdCard();
		AndroidSdk.verifyIdCard();
		// The second call, made straight after the first, yields no second event, so only one
		// "verified[30]" is recorded.
		idle();
		assertEquals(1, events.stream().filter("verified[30]"::equals).count());
	}

	@Test
	public void intentsStartBrowserShareAndStore() {
		AndroidSdk.clickUrl("https://example.com/news");
		assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
		AndroidSdk.share();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		AndroidSdk.rateUs();
		assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
		AndroidSdk.joinQQGroup("group", "k1");
		// The join intent is started through the main looper, hence idle(). Its URL-encoded data
		// ends with k%3Dk1, the encoded form of "k=k1".
		idle();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3Dk1"));
	}

	@Test
	public void joinQQGroupWithoutQQShowsToast() {
		// With checkActivities(true), Robolectric throws when no activity resolves the started
		// intent, so the join fails and a toast is shown instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AndroidSdk.joinQQGroup("group", "k1");
		idle();
		assertEquals(" 未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
	}
}
