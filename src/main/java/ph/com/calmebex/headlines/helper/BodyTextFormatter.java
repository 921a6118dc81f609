package ph.com.calmebex.headlines.helper;

/**
 * Prepares text for display.
 */
public final class BodyTextFormatter {

    /**
     * A video's description as HTML for Html.fromHtml: null gives "", and the plain line breaks of
     * the video service's descriptions become HTML line breaks.
     */
    public static String formatBody(String body) {
        if (body == null) {
            return "";
        }
        return body.replace("\r\n", "\n").replace("\n", "<br>");
    }
}
