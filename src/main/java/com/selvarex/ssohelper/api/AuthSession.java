/*
 * Holds the activity and client credentials for a sign-in session, marks the session ready once
 * constructed and turns logging off.
 */
package com.selvarex.ssohelper.api;

import android.app.Activity;

import com.selvarex.ssohelper.model2.ClientCredentials;
import com.selvarex.ssohelper.util.SsoLog;

public final class AuthSession {

	private Activity activity;
	public ClientCredentials credentials;
	public boolean isReady;

	public AuthSession(Activity activity, ClientCredentials credentials) {
		this.activity = activity;
		this.credentials = credentials;
		this.isReady = true;
		// Logging is switched off whatever the environment.
		SsoLog.setLoggingDisabled(true);
	}
}
