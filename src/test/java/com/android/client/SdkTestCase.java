/*
 * Base class for the SDK tests. Before each test it builds a fresh Robolectric activity, starts
 * AndroidSdk on it with the listeners from builder(), and resumes it. Each listener is a dynamic
 * proxy from record() that appends "methodName[args]" to the shared events list, which tests read
 * directly or through await(). events is copy-on-write because callbacks may arrive on network
 * threads while a test iterates over it.
 */
package com.android.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starts the SDK on an activity as the example game does, with listeners that record each call. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	protected final List<String> events = new CopyOnWriteArrayList<>();
	protected Activity activity;

	@SuppressWarnings("unchecked")
	protected <T> T record(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			// A call without arguments records just the name, e.g. "onInitialized"; otherwise
			// Arrays.toString appends the arguments, e.g. "onPaymentFail[1]".
			events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
			return null;
		});
	}

	protected AndroidSdk.Builder builder() {
		return new AndroidSdk.Builder()
				.setSdkResultListener(record(SdkResultListener.class))
				.setPaymentListener(record(PaymentSystemListener.class))
				.setUserCenterListener(record(UserCenterListener.class))
				.setIdCardVerifiedListener(record(IdCardVerifiedListener.class))
				.setPrivacyListener(record(PrivacyListener.class))
				.setUrlListener(record(UrlListener.class));
	}

	@Before
	public void startSdk() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AndroidSdk.onCreate(activity, builder());
		AndroidSdk.onResume(activity);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until an event starting so is recorded (callbacks may come from network threads). */
	protected String await(String start) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about 5 s in all; each round idles the main looper so posted
		// callbacks run before the next scan.
		for (int i = 0; i < 100; i++) {
			for (String event : events) {
				if (event.startsWith(start)) {
					return event;
				}
			}
			idle();
			Thread.sleep(50);
		}
		// On timeout, the message lists every recorded event to show what arrived instead.
		throw new AssertionError(start + " not in " + events);
	}

	protected static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Matches by substring, so "pause" matches any message under the tag that contains it.
			if (item.msg.contains(message)) {
				return true;
			}
		}
		return false;
	}
}
