/*
 * Plain holder for an updates reply: HTTP status, decoded body text and the PackageManager carried
 * over from the request.
 */
package ph.com.calmebex.updater.volley.response;

import android.content.pm.PackageManager;

import java.util.Map;

public class UpdatesResponse {
    public int statusCode;
    public Map<String, String> headers;
    public String body;
    public PackageManager packageManager;
}
