/*
 * Covers login, logout, permission answers, like, quit and protocol agreement. MiCommplatform's
 * login and exit answers are set per test and reset in @After to true and 10001. Any SdkServer a
 * test starts on port 18765 is also stopped there, so tests do not depend on their order. Ping
 * checks poll the server for up to 100 × 50 ms, since the ping arrives off the main thread.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.sdk.server.SdkServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginTest extends SdkTestCase {
	private SdkServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
		MiCommplatform.answerLoginWith(true);
		MiCommplatform.answerExitWith(10001);
	}

	@Test
	public void loginPingsAndAsksForAdPermissions() throws Exception {
		server = new SdkServer(18765);
		AndroidSdk.login();
		idle();
		assertTrue(events.contains("onReceiveLoginResult[true]"));
		assertTrue(AndroidSdk.isLogin());
		JSONObject me = new JSONObject(AndroidSdk.me());
		assertEquals("xiaomi", me.getString("platform"));
		assertFalse(me.getString("openid").isEmpty());
		assertTrue(me.getString("name").startsWith("player_"));
		// Login requests permissions with request code 1024, the same code that
		// deniedPermissionsStartNoAds answers.
		assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);

		for (int i = 0; i < 100 && server.pings().isEmpty(); i++) {
			Thread.sleep(50);
		}
		// The ping's query fields are matched against Build values and getConfig, so a field
		// renamed on either side fails here.
		Map<String, String> ping = server.pings().get(0);
		assertEquals(Build.MODEL, ping.get("device"));
		assertEquals("31201", ping.get("appId"));
		assertEquals(AndroidSdk.getConfig(AndroidSdk.CONFIG_KEY_UUID), ping.get("uuid"));
		assertEquals("xiaomi", ping.get("channel"));
		assertEquals(Build.VERSION.RELEASE, ping.get("os"));

		AndroidSdk.logout();
		assertFalse(AndroidSdk.isLogin());
	}

	@Test
	public void loginWithoutUserCenterListenerStillPings() throws Exception {
		server = new SdkServer(18765);
		// onCreate is re-run with only the activity and no builder listeners. Login must still
		// send exactly one ping.
		AndroidSdk.onCreate(activity);
		AndroidSdk.login();
		idle();
		for (int i = 0; i < 100 && server.pings().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(1, server.pings().size());
	}

	@Test
	public void loginWithoutAccountFails() {
		MiCommplatform.answerLoginWith(false);
		AndroidSdk.login();
		idle();
		assertTrue(events.contains("onReceiveLoginResult[false]"));
		assertFalse(AndroidSdk.isLogin());
	}

	@Test
	public void deniedPermissionsStartNoAds() {
		// This answers request 1024 with READ_PHONE_STATE denied. The SDK then shows a toast, and
		// the reward-ad request below also gets a toast instead of an ad.
		AndroidSdk.onRequestPermissionsResult(1024, new String[] {"android.permission.READ_PHONE_STATE"},
				new int[] {PackageManager.PERMISSION_DENIED});
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
		AndroidSdk.showRewardAd("default", new AdListener() {
		});
		idle();
		assertEquals("无广告配置!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void like() {
		AndroidSdk.like();
		assertTrue(events.contains("onReceiveLikeResult[true]"));
	}

	@Test
	public void quitEndsTheProcessOnlyOnExitCode10001() {
		// Exit code 0 must leave the process alive; only 10001 kills it, as checked through
		// ShadowProcess.
		MiCommplatform.answerExitWith(0);
		AndroidSdk.onQuit();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		MiCommplatform.answerExitWith(10001);
		AndroidSdk.onQuit();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void agreedGameProtocolIsRecorded() {
		AndroidSdk.agreedGameProtocal();
		assertTrue(events.contains("onAccept"));
		// Agreement is stored as 1 under "privacy_agreed" in the "_privacy" preferences; 0 is the
		// default read when the key is absent.
		assertEquals(1, activity.getSharedPreferences("_privacy", Context.MODE_PRIVATE).getInt("privacy_agreed", 0));
	}
}
