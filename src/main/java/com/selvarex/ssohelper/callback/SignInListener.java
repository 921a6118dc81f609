package com.selvarex.ssohelper.callback;

/**
 * Used to notify sign in status and changes via a callback.
 */
public interface SignInListener extends BaseListener {

	/**
	 * Called when the page has loaded.
	 */
	void onLoaded();
}
