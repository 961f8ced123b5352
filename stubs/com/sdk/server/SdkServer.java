/*
 * Stand-in for the game's servers behind the SDK settings "login.ping.url" (/login/ping) and
 * "order.query.url" (/order/query), on 127.0.0.1 at the port the caller picks. It keeps each ping's
 * query. It answers an order query {"status":1} only for an order that a test's own call to
 * markPaid named, else {"status":0}, encoded as Utils.decodeWithKey(answer, ORDER_QUERY_KEY) reads it.
 */
package com.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {
	public static final String ORDER_QUERY_KEY = "YOUR_ORDER_QUERY_KEY";

	private final HttpServer server;
	private final List<Map<String, String>> pings = new CopyOnWriteArrayList<>();
	private final List<Map<String, String>> orderQueries = new CopyOnWriteArrayList<>();
	private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

	public SdkServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/login/ping", exchange -> {
			pings.add(form(exchange.getRequestURI().getRawQuery()));
			answer(exchange, "ok");
		});
		server.createContext("/order/query", exchange -> {
			Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			orderQueries.add(fields);
			boolean paid = paidOrders.contains(fields.get("out_trade_no"));
			answer(exchange, encode("{\"status\":" + (paid ? 1 : 0) + "}"));
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The query fields of each ping so far. */
	public List<Map<String, String>> pings() {
		return new ArrayList<>(pings);
	}

	/** The form fields of each order query so far. */
	public List<Map<String, String>> orderQueries() {
		return new ArrayList<>(orderQueries);
	}

	/** For tests: the order (out_trade_no) counts as paid from now on. */
	public void markPaid(String orderId) {
		paidOrders.add(orderId);
	}

	private static Map<String, String> form(String text) {
		Map<String, String> fields = new HashMap<>();
		if (text == null || text.isEmpty()) {
			return fields;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return fields;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** AES/CBC/PKCS5 under the key padded with '0' to 32 bytes and the '0' IV, as URL-safe Base64. */
	private static String encode(String text) {
		try {
			StringBuilder key = new StringBuilder(ORDER_QUERY_KEY);
			while (key.length() < 32) {
				key.append('0');
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
			return Base64.getUrlEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
