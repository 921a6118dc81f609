package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (not the real SDK): the static calls the updater makes.
 * Sessions and events are only written to the log; nothing is sent anywhere.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean sLogEnabled;

    private FlurryAgent() {
    }

    /**
     * This ignores its arguments, whereas Flurry's init sets up the agent.
     */
    public static void init(Context context, String apiKey) {
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void onStartSession(Context context, String apiKey) {
        if (sLogEnabled) Log.d(TAG, "session start " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        if (sLogEnabled) Log.d(TAG, "session end " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventId) {
        logEvent(eventId, null);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (sLogEnabled) Log.d(TAG, "event " + eventId + (parameters == null ? "" : " " + parameters));
    }
}
