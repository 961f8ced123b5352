/*
 * Tests the game-protocol, privacy and user-agreement dialogs, the splash view and the notch
 * settings. click() idles the main looper so the latest dialog exists, presses one button, and
 * idles again so the button's handler work is done. agreed() reads the stored "privacy_agreed"
 * flag, which is 0 when absent. Accepting the game protocol records 1, while refusing it records
 * nothing and kills the process.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class PrivacyTest extends SdkTestCase {
	private AlertDialog click(int button) {
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	private int agreed() {
		return activity.getSharedPreferences("_privacy", Context.MODE_PRIVATE).getInt("privacy_agreed", 0);
	}

	@Test
	public void acceptedGameProtocolIsRecorded() {
		AndroidSdk.showGameProtocolDialog();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(events.contains("onAccept"));
		assertEquals(1, agreed());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void refusedGameProtocolEndsTheProcess() {
		AndroidSdk.showGameProtocolDialog();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(events.contains("onRefuse"));
		assertEquals(0, agreed());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void privacyAndUserAgreementDialogsRecordAgreement() {
		AndroidSdk.showPrivacyDialog();
		idle();
		assertEquals("隐私政策", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		AndroidSdk.showUserAgreementDialog();
		// click returns the dialog it pressed, so the title is read from the user-agreement dialog
		// after its positive button is handled.
		assertEquals("用户协议", shadowOf(click(DialogInterface.BUTTON_POSITIVE)).getTitle());
		assertEquals(1, agreed());
	}

	@Test
	public void splashShowsThenGoes() {
		AndroidSdk.autoSplash(activity);
		assertNotNull(activity.getWindow().getDecorView().findViewWithTag(SplashImageTool.VIEWTAG_SPLASH));
		// 3100 ms of looper time is enough for the splash view, found by its tag, to be removed
		// from the decor view.
		idleFor(3100);
		assertNull(activity.getWindow().getDecorView().findViewWithTag(SplashImageTool.VIEWTAG_SPLASH));
	}

	@Test
	public void notch() {
		AndroidSdk.setDisplayInNotch(activity);
		assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
				activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
		// Under Robolectric the window reports no notch, yet the height check below expects a
		// positive value.
		assertFalse(AndroidSdk.hasNotch());
		assertTrue(AndroidSdk.getNotchHeight() > 0);
	}
}
