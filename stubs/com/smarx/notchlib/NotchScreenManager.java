/*
 * Small replacement for the notch library, which can't be had here: it reads the window's display
 * cutout.
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

public class NotchScreenManager {
	private static final NotchScreenManager instance = new NotchScreenManager();
	private boolean enableDisplayInNotch = true;

	public static NotchScreenManager getInstance() {
		return instance;
	}

	public void setEnableDisplayInNotch(boolean enable) {
		enableDisplayInNotch = enable;
	}

	/** Lets the window draw into the cutout along the short edges, unless that was switched off. */
	public void setDisplayInNotch(Activity activity) {
		if (!enableDisplayInNotch || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return;
		}
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		activity.getWindow().setAttributes(params);
	}

	public boolean hasNotch(Activity activity) {
		DisplayCutout cutout = cutout(activity);
		return cutout != null && !cutout.getBoundingRects().isEmpty();
	}

	public int getNotchHeight(Activity activity) {
		DisplayCutout cutout = cutout(activity);
		return cutout == null ? 0 : cutout.getSafeInsetTop();
	}

	private static DisplayCutout cutout(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return null;
		}
		WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
		return insets == null ? null : insets.getDisplayCutout();
	}
}
