package com.selvarex.analytics.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User initiated events such as links clicked, etc.
 *
 * JSON for class Event {
 *    "t": "click", // Event type.
 *    "e": "abc_xyz_p", // An event category for classification.
 *    "p": "abc", // An additional param, generally used to identify the specific event.
 *    "at": 123 // The time at which this event was accessed.
 * }
 *
 */
public final class Event {
    /**
     * Fields without Expose, such as accessTime, username and sessionName, stay local and are left
     * out of the JSON because the client's Gson skips them.
     */
    public long accessTime = 0;

    /**
     * username and sessionName default to "", so an Event built with no arguments holds no nulls.
     * The full constructor stores its arguments as given, nulls included.
     */
    public String username = "";
    public String sessionName = "";
    @SerializedName("t") @Expose public String accessTimeString = "";
    @SerializedName("e") @Expose public String category = "";
    @SerializedName("p") @Expose public String param = "";
    /**
     * Only the four exposed fields are sent, under the short keys shown above.
     */
    @SerializedName("at") @Expose public long duration = 0;

    /**
     * Used by Gson; fields whose key is absent from the JSON keep these defaults.
     */
    public Event() {

    }

    public Event(long accessTime, String username, String sessionName, String accessTimeString, String category, String param, long duration) {
        this.accessTime = accessTime;
        this.username = username;
        this.sessionName = sessionName;
        this.accessTimeString = accessTimeString;
        this.category = category;
        this.param = param;
        this.duration = duration;
    }
}
