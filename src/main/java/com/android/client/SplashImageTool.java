/*
 * Covers the whole window with a white ImageView that shows an asset image and swallows touches,
 * then fades it out and removes it. Two delayed posts on the view drive the sequence: the fade
 * starts at showMillis and the removal comes at showMillis plus fadeMillis.
 */
package com.android.client;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.common.SdkLog;

import java.io.InputStream;

/**
 * Lays the splash image (asset {@value #IMAGE}) over the game's screen for a while.
 */
public class SplashImageTool {
	/**
	 * Tag set on the splash view; findViewWithTag on the decor view locates it by this value.
	 */
	public static final String VIEWTAG_SPLASH = "splash";
	private static final String IMAGE = "splash.png";
	private static final SplashImageTool instance = new SplashImageTool();

	public static SplashImageTool getInstance() {
		return instance;
	}

	/** Shows the splash for showMillis, then fades it out over fadeMillis and takes it away. */
	public void autoSplash(Activity activity, int showMillis, final int fadeMillis) {
		final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		final ImageView splash = new ImageView(activity);
		splash.setTag(VIEWTAG_SPLASH);
		splash.setBackgroundColor(Color.WHITE);
		splash.setScaleType(ImageView.ScaleType.CENTER);
		// A missing or unreadable asset is only logged; the white view is still shown and removed
		// on schedule.
		try (InputStream in = activity.getAssets().open(IMAGE)) {
			splash.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (Exception e) {
			SdkLog.log("no splash image: " + e.getMessage());
		}
		// Returning true consumes every touch, so the game beneath gets no input while the splash
		// is up.
		splash.setOnTouchListener((v, event) -> true);
		decorView.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		splash.postDelayed(new Runnable() {
			@Override
			public void run() {
				splash.animate().alpha(0f).setDuration(fadeMillis);
			}
		}, showMillis);
		// Example: showMillis 2000 and fadeMillis 500 start the fade at 2000 ms and remove the
		// view at 2500 ms, when alpha has reached zero.
		splash.postDelayed(new Runnable() {
			@Override
			public void run() {
				decorView.removeView(splash);
			}
		}, showMillis + fadeMillis);
	}
}
