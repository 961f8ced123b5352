/*
 * Reports, by request id, the local path of a downloaded URL or the failure of that download.
 */
package com.android.client;

public interface UrlListener {
	void onSuccess(int id, String path);

	void onFailure(int id);
}
