/*
 * Wraps android.util.Log behind one global switch: debug, error and info write only while
 * loggingDisabled is false, under the tag with SsoHelper. in front, e.g. SsoApiClient logs as
 * SsoHelper.SsoApiClient.
 */
package com.selvarex.ssohelper.util;

import android.util.Log;

public final class SsoLog {
    public static boolean loggingDisabled;

    public static void setLoggingDisabled(boolean isDisabled) {
        loggingDisabled = isDisabled;

        if (isDisabled) {
            // The status line goes straight to Log.d, so it is written even when logging is being
            // turned off.
            Log.d("SsoHelper", "SsoHelper Logging Disabled");
        } else {
            Log.d("SsoHelper", "SsoHelper Logging Enabled");
        }
    }

    private static String prefixTag(String tag) {
        return "SsoHelper." + tag;
    }

    public static void debug(String tag, String msg) {
        if (!loggingDisabled) {
            Log.d(prefixTag(tag), msg);
        }
    }

    public static void error(String tag, String msg) {
        if (!loggingDisabled) {
            Log.e(prefixTag(tag), msg);
        }
    }

    public static void info(String tag, String msg) {
        if (!loggingDisabled) {
            Log.i(prefixTag(tag), msg);
        }
    }
}
