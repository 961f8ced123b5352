/*
 * Parses a JSON asset into public fields: app id, channel, v_api, four maps from tag to a list of
 * place ids (banners, interstitials, videos and natives), and a map of fees by bill id. Until
 * makeValid succeeds, the getters return only defaults, because the raw root object starts out
 * empty. The getters read that raw root, so keys that no field covers can still be reached.
 */
package com.sdk;

import android.content.Context;

import com.android.common.SdkLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK settings, read from the asset {@value #FILE}.
 */
public class SdkConfig {
	private static final String FILE = "sdk_config.json";
	private static final SdkConfig instance = new SdkConfig();

	/**
	 * Holds the place ids listed under one tag, in file order.
	 */
	public static class AdEntity {
		public static class PlacementEntity {
			public String placeId;
		}

		public final List<PlacementEntity> ads = new ArrayList<>();
	}

	public static class PaymentEntity {
		public static class FeeEntity {
			public String productId;
			public int amount;
			public int price_amount;
			public String currency;
			public String price;
			public String title;
		}

		/**
		 * Keyed by bill id as a string, exactly as the key appears in the file.
		 */
		public final Map<String, FeeEntity> fees = new ConcurrentHashMap<>();
	}

	/**
	 * Assigned at the end of makeValid, after all the fields have been filled.
	 */
	private JSONObject json = new JSONObject();

	public String appId;
	public String channel;
	public int v_api;
	/**
	 * Readers do not take makeValid's lock, so these maps can be read while makeValid refills
	 * them.
	 */
	public final ConcurrentHashMap<String, AdEntity> banners = new ConcurrentHashMap<>();
	public final ConcurrentHashMap<String, AdEntity> fulls = new ConcurrentHashMap<>();
	public final ConcurrentHashMap<String, AdEntity> videos = new ConcurrentHashMap<>();
	public final ConcurrentHashMap<String, AdEntity> natives = new ConcurrentHashMap<>();
	public PaymentEntity payment;

	public static SdkConfig config() {
		return instance;
	}

	/** Reads the settings file; where it can't be read, the settings stay as they were. */
	public synchronized void makeValid(Context context) {
		try (InputStream in = context.getAssets().open(FILE)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			// Text that is not a JSON object throws here, before any field changes, so the old
			// settings remain.
			JSONObject root = new JSONObject(out.toString("UTF-8"));
			appId = root.optString("appid");
			channel = root.optString("channel");
			v_api = root.optInt("v_api");
			readAds(root.optJSONObject("banners"), banners);
			readAds(root.optJSONObject("fulls"), fulls);
			readAds(root.optJSONObject("videos"), videos);
			readAds(root.optJSONObject("natives"), natives);
			payment = readPayment(root.optJSONObject("payment"));
			json = root;
		} catch (Exception e) {
			SdkLog.log("settings not read: " + e.getMessage());
		}
	}

	private static void readAds(JSONObject tags, Map<String, AdEntity> into) {
		// Cleared first, so tags missing from the new file disappear, and a missing section leaves
		// the map empty.
		into.clear();
		if (tags == null) {
			return;
		}
		for (Iterator<String> it = tags.keys(); it.hasNext(); ) {
			String tag = it.next();
			JSONArray ids = tags.optJSONArray(tag);
			AdEntity entity = new AdEntity();
			// A tag whose value is not an array gets an entity with no ads. Example:
			// {"default":["a","b"]} puts one entity under default, with place ids a and b.
			for (int i = 0; ids != null && i < ids.length(); i++) {
				AdEntity.PlacementEntity placement = new AdEntity.PlacementEntity();
				placement.placeId = ids.optString(i);
				entity.ads.add(placement);
			}
			into.put(tag, entity);
		}
	}

	private static PaymentEntity readPayment(JSONObject bills) {
		if (bills == null) {
			return null;
		}
		PaymentEntity payment = new PaymentEntity();
		for (Iterator<String> it = bills.keys(); it.hasNext(); ) {
			String bill = it.next();
			JSONObject o = bills.optJSONObject(bill);
			// Bills whose value is not an object are skipped.
			if (o == null) {
				continue;
			}
			PaymentEntity.FeeEntity fee = new PaymentEntity.FeeEntity();
			fee.productId = o.optString("productId");
			// amount defaults to 1 when absent; price_amount defaults to 0 and the strings default
			// to empty.
			fee.amount = o.optInt("amount", 1);
			fee.price_amount = o.optInt("price_amount");
			fee.currency = o.optString("currency");
			fee.price = o.optString("price");
			fee.title = o.optString("title");
			payment.fees.put(bill, fee);
		}
		return payment;
	}

	/** The object under the key, or an empty one. */
	public JSONObject getConf(String key) {
		JSONObject o = json.optJSONObject(key);
		// When the key is absent, a new object is returned each time, so changes made to it are
		// not kept.
		return o != null ? o : new JSONObject();
	}

	public String getConf(String key, String defaultValue) {
		return getString(key, defaultValue);
	}

	public String getString(String key) {
		// A missing key gives the empty string; a non-string value comes back as its text.
		return json.optString(key, "");
	}

	public String getString(String key, String defaultValue) {
		return json.optString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return json.optBoolean(key, defaultValue);
	}

	/** The fees by bill id, as the settings file gives them. */
	public JSONObject getPaymentDatas() {
		// Null when the file has no payment object.
		return json.optJSONObject("payment");
	}

	/** The extra data under {@code data}, as JSON text. */
	public String getDataExtra() {
		JSONObject extra = getConf("data").optJSONObject("extra");
		// Example: {"data":{"extra":{"k":1}}} gives {"k":1}; if either data or extra is missing,
		// the result is {}.
		return extra != null ? extra.toString() : "{}";
	}
}
