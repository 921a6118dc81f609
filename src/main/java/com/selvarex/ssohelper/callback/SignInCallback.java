package com.selvarex.ssohelper.callback;

import com.selvarex.ssohelper.model2.AuthTokens;

/**
 * Used to notify sign in status and changes via a callback.
 */
public interface SignInCallback extends BaseListener {

	/**
	 * Called when the user abandons the registration page.
	 */
	void onAbandoned();

	/**
	 * Called when the server refused the token exchange with an error code other than -1, or
	 * with none of the known error fields.
	 */
	void onStarted();

	/**
	 * Called when the server answered the token exchange with a fault.
	 */
	void onCancelled();

	/**
	 * Called when the server refused the token exchange with an ErrorCode.
	 */
	void onLoaded();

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
