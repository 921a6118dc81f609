package com.selvarex.analytics.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * JSON for class View {
 *    "t": "page", // View type.
 *    "p": "Music", // Name of the view, or tab number, etc.
 *    "at": 12345 // The time at which this view was accessed.
 * }
 *
 */
public final class View {
    /**
     * accessTime, username and sessionName are not exposed and never appear in the JSON.
     */
    public long accessTime = 0;

    public String username = "";
    public String sessionName = "";
    /**
     * Key t holds accessTimeString and key at holds duration, whatever the field names suggest.
     */
    @SerializedName("t") @Expose public String accessTimeString = "";
    @SerializedName("p") @Expose public String param = "";
    @SerializedName("at") @Expose public long duration = 0;

    /**
     * Used by Gson; a missing key leaves the default value.
     */
    public View() {

    }

    public View(long accessTime, String username, String sessionName, String accessTimeString, String param, long duration) {
        this.accessTime = accessTime;
        this.username = username;
        this.sessionName = sessionName;
        this.accessTimeString = accessTimeString;
        this.param = param;
        this.duration = duration;
    }
}
