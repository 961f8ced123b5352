/*
 * Tests ad behaviour through AndroidSdk on the SdkTestCase activity. Each test starts logged in,
 * with phone-state and storage permissions granted and an empty event list. The shared AdListener
 * records show, close and reward as strings in events. Ads appear as dialogs or views, which the
 * tests find through the latest shadow dialog or the banner view tag.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends SdkTestCase {
	private final AdListener adListener = new AdListener() {
		@Override
		public void onAdShow() {
			events.add("adShow");
		}

		@Override
		public void onAdClosed() {
			events.add("adClosed");
		}

		@Override
		public void onAdReward() {
			events.add("adReward");
		}
	};

	@Before
	public void loginWithPermissions() {
		shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		AndroidSdk.login();
		idle();
		// Cleared after login, so each test sees only the events its own calls produce.
		events.clear();
	}

	@Test
	public void loginAndPermissionResultStartAnalyticsAndAdSdk() {
		assertTrue(logged("Adjust", "start exampleParfkaToken production"));
		assertTrue(logged("MiMoNewSdk", "init 2882303761517000001"));
		// The two-entry count shows a second log under that tag once this granted permission
		// result arrives.
		AndroidSdk.onRequestPermissionsResult(1024, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(2, ShadowLog.getLogsForTag("MiMoNewSdk").size());
	}

	@Test
	public void bannerShowsInTaggedContainerAndCloses() {
		AndroidSdk.showBanner("unknown", AndroidSdk.POS_CENTER_TOP);
		idle();
		ViewGroup container = activity.getWindow().getDecorView().findViewWithTag(AndroidSdk.VIEWTAG_BANNER_AD);
		// POS_CENTER_TOP becomes top gravity, centred horizontally, on the container.
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
		assertEquals("banner banner-default", container.getChildAt(0).getContentDescription());
		AndroidSdk.closeBanner();
		idle();
		// Closing hides the container and empties it; the container stays in the window.
		assertEquals(View.INVISIBLE, container.getVisibility());
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void interstitialFallsBackToDefaultAndIsThrottled() {
		AndroidSdk.loadFullAd("start", adListener);
		AndroidSdk.showFullAd("unknown", adListener);
		idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		// Showing again right after the close opens no new dialog, so events still hold exactly
		// one show and one close.
		AndroidSdk.showFullAd(AndroidSdk.TAG_DEFAULT, adListener);
		idle();
		assertEquals(ad, ShadowDialog.getLatestDialog());
		assertEquals("[adShow, adClosed]", events.toString());
	}

	@Test
	public void rewardVideoRewardsTheGame() {
		assertTrue(AndroidSdk.hasRewardAd());
		AndroidSdk.showRewardAd(AndroidSdk.TAG_DEFAULT, adListener);
		idle();
		Dialog video = ShadowDialog.getLatestDialog();
		((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0).performClick();
		idle();
		assertEquals("[adShow, adReward, adClosed]", events.toString());

		// This overload takes an int instead of a listener; an unknown tag still opens a new
		// dialog.
		AndroidSdk.showRewardAd("unknown", 3);
		idle();
		assertNotSame(video, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
