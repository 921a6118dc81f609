package ph.com.calmebex.headlines.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own string settings (the API tokens). init must run before any other call; the
 * HeadlinesApplication does it in onCreate.
 */
public final class Preferences {

    /** The saved video-platform token; read and written under both names. */
    public static final String BRIGHTCOVE_ACCESS_TOKEN_KEY = "BRIGHTCOVE_ACCESS_TOKEN";
    /**
     * Both names hold the same string, so they read and write one entry.
     */
    public static final String brightcoveTokenKey = BRIGHTCOVE_ACCESS_TOKEN_KEY;

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // MODE_PRIVATE: the file is readable by this app only. Until this runs prefs is null, and
        // getString and putString throw NullPointerException.
        prefs = context.getSharedPreferences(".headlinesSettings", Context.MODE_PRIVATE);
    }

    /** A missing key reads as null. */
    public static String getString(String key) {
        return prefs.getString(key, null);
    }

    /** Safe from any thread: SharedPreferences edits are synchronized. */
    public static void putString(String key, String value) {
        // commit writes before it returns, so a read right after sees the value.
        prefs.edit().putString(key, value).commit();
    }
}
