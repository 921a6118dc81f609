package ph.com.calmebex.headlines.activity;

import app.logging.Logger;

import com.selvarex.ssohelper.callback.ProfileListener;
import com.selvarex.ssohelper.model2.UserProfile;

import ph.com.calmebex.headlines.helper.SessionPrefs;

/**
 * Answer of the profile fetch after sign in: the profile is kept in SessionPrefs and the drawer
 * shows the user. A failed fetch leaves the session signed in, without a profile.
 */
final class ProfileSaveListener implements ProfileListener {

    final ArticleListActivity activity;

    ProfileSaveListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    /**
     * The profile is stored first and the drawer is refreshed after, so the refresh comes only
     * once the new values are in SessionPrefs.
     */
    @Override public final void onProfileReceived(UserProfile profile) {
        SessionPrefs.saveUserProfile(profile.userId, profile.username, profile.firstName, profile.lastName,
                profile.photoUrl);
        activity.showSession();
    }

    @Override public final void onProfileDone() {
        failed();
    }

    @Override public final void onStarted() {
        failed();
    }

    @Override public final void onLoaded() {
        failed();
    }

    @Override public final void onCancelled() {
        failed();
    }

    @Override public final void onNetworkError() {
        failed();
    }

    @Override public final void onError() {
        failed();
    }

    /**
     * This only logs. No session state changes here, so the user stays signed in and the drawer
     * keeps what it showed.
     */
    private void failed() {
        Logger.logDebug("Fetching the user profile failed.");
    }
}
