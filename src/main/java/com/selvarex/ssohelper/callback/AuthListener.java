package com.selvarex.ssohelper.callback;

/**
 * Used to notify status changes during an operation.
 */
public interface AuthListener extends BaseListener {

	/**
	 * Called when the operation starts.
	 */
	void onStarted();

	/**
	 * Called when the operation has finished loading.
	 */
	void onLoaded();

	/**
	 * Called when the operation was cancelled.
	 */
	void onCancelled();
}
