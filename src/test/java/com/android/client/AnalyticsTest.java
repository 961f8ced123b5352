/*
 * Checks that track calls reach the analytics log only after initAdjust, and how each track
 * overload's parameters appear there. Also checks that params encoded under one signing
 * certificate decode to the original text, and that after re-signing they no longer do.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import org.junit.Test;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;

public class AnalyticsTest extends SdkTestCase {
	@Test
	public void trackReachesAnalyticsOnlyAfterInit() {
		AndroidSdk.track("early");
		assertFalse(logged("Adjust", "early"));
		AndroidSdk.initAdjust(activity);
		assertTrue(logged("Adjust", "start exampleParfkaToken production http://localhost/parfka"));
		AndroidSdk.track("e1");
		AndroidSdk.track("e2", "buy");
		AndroidSdk.setUserProperty("af_customer_user_id", "u7");
		AndroidSdk.track("e3", "buy", "gem", 5);
		AndroidSdk.track("e4", Collections.singletonMap("level", (Object) 3));
		assertTrue(logged("Adjust", "event e1 {}"));
		assertTrue(logged("Adjust", "event e2 {action=buy}"));
		// The user property set above appears as roleId in later events, alongside the action,
		// label and value from this overload.
		assertTrue(logged("Adjust", "event e3 {action=buy, label=gem, roleId=u7, value=5}"));
		assertTrue(logged("Adjust", "event e4 {level=3, roleId=u7}"));
	}

	@Test
	public void paramsRoundTripUnderTheSigningKeyOnly() throws Exception {
		sign("3082aa01");
		String encoded = AndroidSdk.encodeParams("{\"score\":10}");
		assertEquals("{\"score\":10}", AndroidSdk.decodeParams(encoded));
		byte[] sha = MessageDigest.getInstance("SHA").digest(new Signature("3082aa01").toByteArray());
		// getKeyHash equals the Base64 of the SHA-1 of the certificate bytes, the same value
		// Utils.getKeyStoreHash computes.
		assertEquals(Base64.getEncoder().encodeToString(sha), AndroidSdk.getKeyHash());

		sign("3082bb02");
		// Under a different certificate, the same encoded text no longer yields the original JSON.
		assertNotEquals("{\"score\":10}", AndroidSdk.decodeParams(encoded));
	}

	private void sign(String certificate) {
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] {new Signature(certificate)};
		// onCreate is run again so the SDK takes up the new signature.
		AndroidSdk.onCreate(activity, builder());
	}
}
