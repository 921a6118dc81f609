package com.selvarex.analytics.util;

import android.util.Log;

/**
 * This is the destination that android logger sends to
 */
public final class Logger {
    /**
     * Off by default, so no debug output is written until this is set.
     */
    public static boolean enabled = false;

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(buildTag(tag), message);
        }
    }

    public static String buildTag(String suffix) {
        return "VoyagerAnalytics." + suffix;
    }
}
