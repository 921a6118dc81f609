package com.selvarex.ssohelper.callback;

import com.selvarex.ssohelper.model2.AuthTokens;

/**
 * Used to notify sign in status and changes via a callback.
 */
public interface SignInCallback extends BaseListener {

	/**
	 * Called when the page starts loading.
	 */
	void onPageStarted();

	/**
	 * Called when the page has finished loading.
	 */
	void onPageFinished();

	/**
	 * Called when the sign in view is closed.
	 */
	void onClose();

	/**
	 * Called when the user asks to retry.
	 */
	void onRetry();

	/**
	 * Called when the fetch request was successful.
	 *
	 * @param tokens The populated tokens wrapper containing
	 *               the user's tokens.
	 */
	void onTokenReceived(AuthTokens tokens);

	/**
	 * Called when the token fetch operation has finished.
	 */
	void onFinished();
}
