/*
 * Stores login state, SSO tokens and the user profile in one private SharedPreferences file
 * through static prefs and editor fields. Those fields are set only when getInstance first builds
 * the instance. getInstance must therefore run before any other method, or they are null.
 */
package ph.com.calmebex.headlines.helper;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionPrefs {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    private static SessionPrefs instance = null;

    private SessionPrefs(Context context) {
        prefs = context.getSharedPreferences(".headlinesPref", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Later calls return the first instance and ignore their context.
     */
    public static SessionPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SessionPrefs(context);

        }
        return instance;
    }

    public static boolean isLoggedIn() {
        return prefs.getBoolean("key_is_logged_in", false);
    }

    /**
     * Sets the logged-in flag together with the tokens. apply updates memory at once and writes to
     * disk in the background.
     */
    public static void saveLoginTokens(String ssoS, String ssoAToken, String ssoRToken) {
        editor.putBoolean("key_is_logged_in", true);
        editor.putString("key_sso_s", ssoS);
        editor.putString("key_sso_access_token", ssoAToken);
        editor.putString("key_sso_refresh_token", ssoRToken);
        editor.apply();
    }

    public static void saveUserProfile(String id, String username, String fname, String
            lname, String url) {
        editor.putString("key_user_id", id);
        editor.putString("key_username", username);
        editor.putString("key_first_name", fname);
        editor.putString("key_last_name", lname);
        editor.putString("key_photo_url", url);
        editor.apply();
    }

    /**
     * Get user's username, if any.
     */
    public static String getUsername() {
        // Empty string when no profile has been saved.
        return prefs.getString("key_username", "");
    }
}
