package com.selvarex.analytics.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils {
    /**
     * A shared SimpleDateFormat is not thread safe and its time zone is changed on every call.
     */
    private static SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /**
     * This formats the UTC string for date issues with out timezone issues
     * @param dateInMs timestamp
     * @return UTC string fr the date passed in
     */
    public static String formatUtc(long dateInMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMs);
        // Subtracts the local zone and daylight offsets of that moment so that the local
        // formatter prints UTC wall time.
        long realTime = dateInMs - (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
        isoFormat.setTimeZone(TimeZone.getDefault());
        return isoFormat.format(realTime);
    }

    public static long now() {
        Calendar instance = Calendar.getInstance();
        Date currentTime = instance.getTime();
        return currentTime .getTime();
    }

    /**
     * Formats date to provided pattern.
     * @param dateInMs The time in milliseconds.
     * @param pattern  The pattern to format the time with.
     * @return The formatted date, or an empty string if no pattern is given.
     */
    public static String formatDate(long dateInMs, String pattern) {
        String result = "";
        // An empty or null pattern returns an empty string rather than throwing.
        if (!TextUtils.isEmpty(pattern)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            result = dateFormat.format(new Date(dateInMs));
        }
        return result;
    }
}
