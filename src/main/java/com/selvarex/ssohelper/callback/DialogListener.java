package com.selvarex.ssohelper.callback;

/**
 * Used to notify dialog changes via an interface.
 */
public interface DialogListener extends BaseListener {

	/**
	 * Called when the dialog has loaded.
	 */
	void onLoaded();

	/**
	 * Called when the sign in dialog was cancelled.
	 */
	void onCancelled();
}
