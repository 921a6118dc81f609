package com.selvarex.ssohelper.callback;

import com.selvarex.ssohelper.model2.AuthTokens;

/**
 * Used by {@link com.selvarex.ssohelper.api.ApiRequester} to notify
 * token fetch changes during an http request operation.
 */
public interface TokenListener extends AuthListener {

	/**
	 * Called when the fetch request was successful.
	 * @param tokens The populated tokens wrapper containing
	 *             the user's tokens.
	 */
	void onTokenReceived(AuthTokens tokens);

	/**
	 * Called when the token fetch operation has finished.
	 */
	void onFinished();
}
