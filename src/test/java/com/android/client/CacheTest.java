/*
 * Checks URL caching against a local MockWebServer. Its dispatcher answers 404 for any path
 * starting with /missing and otherwise echoes "content of <path>", so each test can tell which
 * file was written to disk. The dispatcher is set before each test and the server is shut down
 * after it. The one-argument cacheUrl returns a path directly, while cacheUrl(id, url) reports
 * through the recorded listener, which await polls.
 */
package com.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class CacheTest extends SdkTestCase {
	private final MockWebServer server = new MockWebServer();

	@Before
	public void serveFiles() {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				return request.getPath().startsWith("/missing") ? new MockResponse().setResponseCode(404)
						: new MockResponse().setBody("content of " + request.getPath());
			}
		});
	}

	@After
	public void stopServer() throws Exception {
		server.shutdown();
	}

	@Test
	public void urlIsDownloadedOnceToTheCacheFolder() throws Exception {
		String url = server.url("/levels/1.json").toString();
		String path = AndroidSdk.cacheUrl(url);
		assertTrue(path.startsWith(activity.getCacheDir() + "/android/.cache/"));
		assertEquals("content of /levels/1.json", new String(Files.readAllBytes(Paths.get(path))));
		// The second call must return the same path, and the request count of 1 below shows that
		// it made no new download.
		assertEquals(path, AndroidSdk.cacheUrl(url));
		assertEquals(1, server.getRequestCount());
	}

	@Test
	public void cacheWithIdReportsPathOrFailure() throws Exception {
		AndroidSdk.cacheUrl(7, server.url("/skin.png").toString());
		AndroidSdk.cacheUrl(8, server.url("/missing.png").toString());
		// await polls the recorded events, so the order of these two waits does not depend on
		// which download finishes first.
		await("onFailure[8]");
		String success = await("onSuccess[7, ");
		// The success event reads "onSuccess[7, <path>]", so substring(13, length - 1) drops the
		// 13-character prefix "onSuccess[7, " and the closing bracket, leaving the path.
		assertEquals("content of /skin.png", new String(Files.readAllBytes(Paths.get(success.substring(13, success.length() - 1)))));
	}
}
