package com.selvarex.analytics.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This is the main preference store class for storing preferences on the android
 * device to be used by the Analytics lib
 */
public final class PreferenceStore {
    static PreferenceStore instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    PreferenceStore(Context ctx) {
        // The static methods read these fields, so they throw until a PreferenceStore has been
        // constructed.
        prefs = ctx.getSharedPreferences(".voyagerAnalyticsPref", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static String getString(String key) {
        // A missing key reads as an empty string, never null.
        return prefs.getString(key, "");
    }

    public static PreferenceStore putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously and returns only once the value is stored.
        editor.commit();
        return instance;
    }

    public static Long getLong(String key) {
        // A missing key reads as 0.
        return prefs.getLong(key, 0L);
    }

    public static PreferenceStore putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.commit();
        return instance;
    }
}
