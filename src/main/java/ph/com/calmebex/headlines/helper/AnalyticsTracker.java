package ph.com.calmebex.headlines.helper;

import java.util.Map;

import ph.com.calmebex.headlines.HeadlinesApplication;

/**
 * Sends the app's events to the application's analytics tracker.
 */
public final class AnalyticsTracker {

    /**
     * The tracker is fetched from HeadlinesApplication on each call, so there is no held copy to
     * keep in step.
     */
    public static void trackEvent(String name, Map<String, String> params) {
        HeadlinesApplication.getAnalyticsTracker().trackEvent(name, params);
    }
}
