/*
 * Drives payments against an SdkServer started before each test and the MiCommplatform pay answer,
 * which @After resets to -18003. Each started order is kept in the "pay_request_ids" preferences
 * under a "bill:orderId" key until it is settled. startPay reads the order id back from that key,
 * and a test may mark it paid on the server. After PAY_ANSWER_DELAY_MS of looper time, the outcome
 * is awaited as a success or failure event.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sdk.server.SdkServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;

public class PayTest extends SdkTestCase {
	private SdkServer server;

	@Before
	public void startServer() throws Exception {
		server = new SdkServer(18765);
	}

	@After
	public void stopServer() {
		server.stop();
		MiCommplatform.answerPayWith(-18003);
	}

	private Map<String, ?> cachedOrders() {
		return activity.getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE).getAll();
	}

	/** Starts a payment and returns its order id, before the billing stand-in answers. */
	private String startPay(int bill, String payload) {
		AndroidSdk.pay(bill, payload);
		idle();
		// Takes the part after ':' of the first key, e.g. "1:abc" gives "abc". The result is
		// meaningful only while exactly one order is cached.
		return cachedOrders().keySet().iterator().next().split(":")[1];
	}

	@Test
	public void unpaidAnswerFailsAndLeavesNoOrder() {
		startPay(1, null);
		idleFor(MiCommplatform.PAY_ANSWER_DELAY_MS);
		assertTrue(events.contains("onPaymentFail[1]"));
		// A failed answer leaves no cached order behind.
		assertTrue(cachedOrders().isEmpty());
	}

	@Test
	public void unknownBillFailsAndSecondPayIsCanceled() {
		AndroidSdk.pay(99);
		idle();
		assertTrue(events.contains("onPaymentFail[99]"));
		AndroidSdk.pay(1);
		// A second pay while bill 1 is pending is canceled at once, and bill 1 still fails once
		// its answer arrives.
		AndroidSdk.pay(2);
		idle();
		assertTrue(events.contains("onPaymentCanceled[2]"));
		idleFor(MiCommplatform.PAY_ANSWER_DELAY_MS);
		assertTrue(events.contains("onPaymentFail[1]"));
	}

	@Test
	public void paidOrderIsQueriedThenDelivered() throws Exception {
		MiCommplatform.answerPayWith(0);
		server.markPaid(startPay(1, null));
		idleFor(MiCommplatform.PAY_ANSWER_DELAY_MS);
		await("onPaymentSuccess[1]");
		// The test waits briefly before reading the cache, so a removal that trails the success
		// callback is visible.
		Thread.sleep(100);
		assertTrue(cachedOrders().isEmpty());
	}

	@Test
	public void orderWhoseQueryFailsIsKeptAndReplayed() throws Exception {
		MiCommplatform.answerPayWith(0);
		String order = startPay(2, "p2");
		idleFor(MiCommplatform.PAY_ANSWER_DELAY_MS);
		await("onPaymentFail[2]");
		// The failed query leaves the order cached, with its bill number 2 as the stored value.
		assertEquals(2, cachedOrders().get("2:" + order));

		server.markPaid(order);
		// query(-1) replays the cached order; now marked paid, it succeeds and carries its payload
		// "p2".
		AndroidSdk.query(-1);
		await("onPaymentSuccessWithPayload[2, p2]");
		Thread.sleep(100);
		assertTrue(cachedOrders().isEmpty());
	}

	@Test
	public void queryPurchaseAsksTheOrderServer() throws Exception {
		server.markPaid("paid-order");
		AndroidSdk.queryPurchase("paid-order", 1, null, record(ResultListener.class), true);
		await("onSuccess");
		AndroidSdk.queryPurchase("other-order", 1, null, record(ResultListener.class), true);
		await("onFail");
		// The first order query sent coins_100, the product id of bill 1 from the settings.
		assertEquals("coins_100", server.orderQueries().get(0).get("productId"));

		events.clear();
		server.stop();
		// With the server stopped, the same paid order is now reported as a failure.
		AndroidSdk.queryPurchase("paid-order", 1, null, record(ResultListener.class), true);
		await("onFail");
	}

	@Test
	public void pricesComeFromTheSettings() throws Exception {
		assertEquals("coins_100", new JSONObject(AndroidSdk.getPrices()).getJSONObject("1").getString("productId"));
		// Bill 0 has no payment data, so the result is "{}".
		assertEquals("{}", AndroidSdk.getPaymentData(0));
	}
}
