package com.selvarex.ssohelper.callback;

/**
 * Used to notify error conditions during an operation.
 */
public interface BaseListener {

	/**
	 * Called when an operation failed because no network
	 * connection is available.
	 */
	void onNetworkError();

	/**
	 * Called when an operation failed for any other reason.
	 */
	void onError();
}
