package ph.com.calmebex.headlines.helper;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the publishing dates of the feeds ("2016-03-10 08:41:00", Manila time) and of the video
 * service (ISO-8601, "2016-03-10T06:00:00.000Z") for display.
 */
public final class DateFormatter {

    /**
     * The date as the article page shows it, such as "March 10, 2016 8:41 AM"; null gives "", and
     * a date in no known form is shown as it is.
     */
    public static String formatDate(String publishedAt) {
        Date date = parse(publishedAt);
        if (date == null) {
            return publishedAt == null ? "" : publishedAt;
        }
        // Locale.US keeps the month names in English. The Manila zone gives the same time on every
        // device; for example, "2016-03-10T06:00:00.000Z" shows as "March 10, 2016 2:00 PM".
        SimpleDateFormat format = new SimpleDateFormat("MMMM d, yyyy h:mm a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Manila"));
        return format.format(date);
    }

    /**
     * The date as a list row shows it: how long ago for the past week ("5 hr. ago", "2 days ago"),
     * else the day ("Mar 10, 2016"); null gives "", and a date in no known form is shown as it is.
     */
    public static String format(String publishedAt) {
        Date date = parse(publishedAt);
        if (date == null) {
            return publishedAt == null ? "" : publishedAt;
        }
        // The resolution is a minute, so the smallest step shown is minutes.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /** The date in either form, or null. */
    static Date parse(String publishedAt) {
        if (publishedAt == null) {
            return null;
        }
        // A "Z" (UTC) suffix is written as an offset, which every Android version reads.
        String date = publishedAt.endsWith("Z")
                ? publishedAt.substring(0, publishedAt.length() - 1) + "+0000" : publishedAt;
        // The order matters: the form with milliseconds comes first, and a string fails every form
        // but its own. Only the last form has no offset, so it is read as Manila time: "2016-03-10
        // 08:41:00" is 00:41 UTC.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss"};
        for (String pattern : patterns) {
            // A new SimpleDateFormat for each parse, because one instance must not be shared
            // across threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Manila"));
            try {
                // parse reads a leading match, so text after the seconds or offset is ignored
                // rather than rejected.
                return format.parse(date);
            } catch (ParseException e) {
                // Try the next form.
            }
        }
        return null;
    }
}
