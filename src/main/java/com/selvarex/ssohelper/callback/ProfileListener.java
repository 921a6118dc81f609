package com.selvarex.ssohelper.callback;

import com.selvarex.ssohelper.model2.UserProfile;

/**
 * Used by {@link com.selvarex.ssohelper.api.ApiRequester} to notify
 * profile fetch changes during an http request operation.
 */
public interface ProfileListener extends AuthListener {

	/**
	 * Called when the fetch request was successful.
	 * @param profile The fetched user profile.
	 */
	void onProfileReceived(UserProfile profile);

	/**
	 * Called when the profile fetch operation is done.
	 */
	void onProfileDone();
}
