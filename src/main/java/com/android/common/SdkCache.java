/*
 * Downloads URLs with the OkHttp client that AndroidSdk holds and stores each body in SdkEnv's
 * cache folder, in a file named after the MD5 of the URL, so one URL always maps to one file name.
 * The blocking overload returns the path or null; the other enqueues the request and reports
 * through CacheCallback with the caller's id. Both use save, which writes to a .part file and
 * renames it only after the whole body was read, so an interrupted download is not left under the
 * final name. SdkEnv.onCreate must run first, since fileOf reads its cache folder.
 */
package com.android.common;

import com.android.client.AndroidSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads URLs into the cache folder that SdkEnv.onCreate names and hands back the local path.
 */
public class SdkCache {
	public interface CacheCallback {
		void onSuccess(int id, String path);

		void onFailure(int id);
	}

	private static final SdkCache instance = new SdkCache();

	public static SdkCache cache() {
		return instance;
	}

	/** Fetches the URL now; with useCache, a file already cached is handed back without a fetch. */
	public String cacheUrl(String url, boolean useCache) {
		File file = fileOf(url);
		// With useCache false, the URL is fetched even when a cached file already exists.
		if (useCache && file.exists()) {
			return file.getAbsolutePath();
		}
		// execute blocks the calling thread until the whole response arrives.
		try (Response response = AndroidSdk.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
			return save(response, file);
		} catch (Exception e) {
			SdkLog.log("cacheUrl failed: " + url + " " + e.getMessage());
			return null;
		}
	}

	public void cacheUrl(final int id, String url, boolean useCache, final CacheCallback callback) {
		final File file = fileOf(url);
		if (useCache && file.exists()) {
			callback.onSuccess(id, file.getAbsolutePath());
			return;
		}
		AndroidSdk.getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// OkHttp runs these callbacks on its dispatcher thread, so the CacheCallback is
				// not called on the main thread.
				callback.onFailure(id);
			}

			@Override
			public void onResponse(Call call, Response response) {
				String path = save(response, file);
				if (path != null) {
					callback.onSuccess(id, path);
				} else {
					callback.onFailure(id);
				}
			}
		});
	}

	private static File fileOf(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// %032x zero-pads the unsigned digest to 32 hex digits, so every name has the same
			// length even when the digest starts with zero bytes.
			return new File(SdkEnv.env().cacheFolder, String.format("%032x", new BigInteger(1, digest)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes a successful response's body to a temporary file, then moves it into place. */
	private static String save(Response response, File file) {
		// Non-2xx responses are closed here and reported as null, so nothing is written to disk.
		if (!response.isSuccessful()) {
			response.close();
			return null;
		}
		File part = new File(file.getPath() + ".part");
		try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// The partial file is removed on a read or write error; the finally block still closes
			// the response.
			part.delete();
			return null;
		} finally {
			response.close();
		}
		// A failed rename also yields null, even though the body was fully written.
		return part.renameTo(file) ? file.getAbsolutePath() : null;
	}
}
