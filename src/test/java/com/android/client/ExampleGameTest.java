/*
 * Runs ExampleGameActivity end to end under Robolectric and checks the lines its listeners print.
 * System.out is copied into a buffer while still reaching the console, and an SdkServer on port
 * 18765 answers the SDK's requests. The game logs in, pays bill 1 and verifies an ID card, then
 * the main looper is advanced by the pay answer delay. The activity is torn down through pause,
 * stop and destroy, after which the pause and resume logged under the "Adjust" tag are checked.
 */
package com.android.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.example.game.ExampleGameActivity;
import com.sdk.server.SdkServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

/** The README's start: the example game runs under Robolectric, its listeners printing what they get. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest {
	@Test
	public void exampleGamePlays() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Each byte goes both to the real console and to the buffer, so output stays visible while
		// the assertions can read it later.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				printed.write(b);
			}
		}, true));
		SdkServer server = new SdkServer(18765);
		try {
			ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
			shadowOf(game.get()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			AndroidSdk.login();
			AndroidSdk.pay(1);
			AndroidSdk.verifyIdCard();
			// The pay answer comes only after PAY_ANSWER_DELAY_MS of looper time, so the clock is
			// advanced that far before teardown.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MiCommplatform.PAY_ANSWER_DELAY_MS));
			game.pause().stop().destroy();
		} finally {
			// Stopping the server and restoring System.out in finally keeps a failed step from
			// holding the port or the copied stream into later tests.
			server.stop();
			System.setOut(console);
		}
		for (String line : new String[] {"initialized", "server extra {\"server\":\"cn\"}", "payment system valid",
				"login true", "payment fail 1", "id card age 30"}) {
			// Each expected line must appear whole, with the "[game] " prefix and a trailing
			// newline; the line itself is the assertion message on failure.
			assertTrue(line, printed.toString().contains("[game] " + line + "\n"));
		}
		assertTrue(SdkTestCase.logged("Adjust", "resume"));
		assertTrue(SdkTestCase.logged("Adjust", "pause"));
	}
}
