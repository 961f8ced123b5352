/*
 * Reports whether an operation succeeded or failed, with no further detail.
 */
package com.android.client;

public interface ResultListener {
	void onSuccess();

	void onFail();
}
