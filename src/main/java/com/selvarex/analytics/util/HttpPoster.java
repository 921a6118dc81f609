/*
 * Sends one blocking POST through HttpURLConnection and returns the whole answer decoded as UTF-8;
 * every exception is logged at debug level and becomes null.
 */
package com.selvarex.analytics.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;

public final class HttpPoster {
    private static final String TAG = HttpPoster.class.getSimpleName();

    /**
     * Posts the body with the given headers and blocks until the answer is read. Returns the
     * response body, or null when the request fails or the server answers with an error status.
     */
    public static String post(String url, Header[] headers, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // A null headers array or body throws inside the try, so it too ends as a logged null
            // result.
            for (Header header : headers) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
            // The method, the output flag and every header must be set before getOutputStream,
            // which connects.
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status of 400 or more, such as 404 or 500, returns null without reading the
            // error body.
            if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // Each read takes at most 4096 bytes and the loop stops at -1; a 10000-byte body could
            // arrive as 4096, 4096 and 1808.
            for (int n; (n = in.read(chunk)) != -1; ) {
                response.write(chunk, 0, n);
            }
            in.close();
            return response.toString("UTF-8");
        } catch (Exception e) {
            Logger.debug(TAG, "Post failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
