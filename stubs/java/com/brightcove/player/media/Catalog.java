// Stand-in for the Brightcove player SDK's catalog: looks a video up by id at the playback service
// (GET {baseUrl}/videos/{id} with the policy token), off the main thread, and answers the listener
// on the main thread.
package com.brightcove.player.media;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.model.Video;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a video's JSON on a new thread and keeps only the first entry of its sources array as the
 * Video's one source, whereas the SDK's Video holds a set of sources.
 */
public class Catalog {
    /** Setting: the playback service of the account. */
    public static String baseUrl = "https://edge.api.brightcove.com/playback/v1/accounts/YOUR_BRIGHTCOVE_ACCOUNT_ID";

    private final String token;

    public Catalog(String token) {
        this.token = token;
    }

    public void findVideoByID(final String id, final VideoListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/videos/" + id).openConnection();
                    connection.setRequestProperty("BCOV-Policy", token);
                    int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new Exception("Video " + id + ": HTTP " + status);
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    for (int n; (n = in.read(chunk)) != -1; ) out.write(chunk, 0, n);
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    final Video video = new Video(json.getString("id"), json.optString("name"),
                            json.getJSONArray("sources").getJSONObject(0).getString("src"));
                    main.post(new Runnable() {
                        @Override public void run() {
                            listener.onVideo(video);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override public void run() {
                            listener.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
