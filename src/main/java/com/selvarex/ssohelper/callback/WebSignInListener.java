package com.selvarex.ssohelper.callback;

/**
 * Outcomes of the web sign-in page and its token exchange. SsoWebSignInActivity finishes with one
 * result code per outcome, in the order SsoWebRegistrationActivity uses for the shared ones:
 * <ul>
 * <li>101 {@link #onTokenReceived}: signed in; extras "Web Sign In SKey", "Web Sign In Access Token",
 * "Web Sign In Refresh Token".</li>
 * <li>102 {@link #onStarted}: the server refused the exchange with an "error" whose code is not -1, or
 * with none of the known error fields.</li>
 * <li>103 {@link #onFinished}: the server answered an "error" with code -1.</li>
 * <li>104 {@link #onLoaded}: the server refused the exchange with an "ErrorCode" (a bad client or
 * authorization code).</li>
 * <li>105 {@link #onCancelled}: the server answered a "fault".</li>
 * <li>106 {@link #onError}: the request or page failed while a network is connected.</li>
 * <li>107 {@link #onNetworkError}: no network is connected.</li>
 * <li>108 {@link #onRegister}: the page went to registration; open SsoWebRegistrationActivity.</li>
 * <li>109 {@link #onForgotPassword}: the page went to forgot password; open SsoWebForgetPassActivity.</li>
 * <li>110 {@link #onApigeeDenied}: the gateway denied the sign-in (error_reason=apigee_denied).</li>
 * </ul>
 */
public interface WebSignInListener extends TokenListener {

	/**
	 * Called when the sign in page links to the registration page.
	 */
	void onRegister();

	/**
	 * Called when the sign in page links to the forgot password page.
	 */
	void onForgotPassword();

	/**
	 * Called when the gateway denied the sign in.
	 */
	void onApigeeDenied();
}
