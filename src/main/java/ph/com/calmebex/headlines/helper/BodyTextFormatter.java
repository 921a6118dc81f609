package ph.com.calmebex.headlines.helper;

import android.text.Html;

/**
 * Prepares text for display.
 */
public final class BodyTextFormatter {

    /**
     * A short text from the feeds, such as a source's name, as plain text: HTML entities and tags
     * are resolved, and null gives "".
     */
    public static String format(String text) {
        // Entities are resolved, so "Tom &amp; Jerry" becomes "Tom & Jerry". trim drops the line
        // breaks Html.fromHtml adds after block tags, as in "<p>CNN</p>".
        return text == null ? "" : Html.fromHtml(text).toString().trim();
    }

    /**
     * A video's description as HTML for Html.fromHtml: null gives "", and the plain line breaks of
     * the video service's descriptions become HTML line breaks.
     */
    public static String formatBody(String body) {
        if (body == null) {
            return "";
        }
        // "\r\n" is replaced first so that it becomes a single <br>. For example, "a\r\nb" becomes
        // "a<br>b", not "a\r<br>b". Other text, tags included, passes through as HTML.
        return body.replace("\r\n", "\n").replace("\n", "<br>");
    }
}
