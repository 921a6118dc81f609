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
     * Fields without Expose, such as rowId, username and name, stay local and are left out of the
     * JSON because the client's Gson skips them.
     */
    public long rowId = 0;

    public String username = "";
    public String name = "";
    @SerializedName("t") @Expose public String accessTimeString = "";
    @SerializedName("e") @Expose public String category = "";
    @SerializedName("p") @Expose public String param = "";
    /**
     * Only the four exposed fields are sent, under the short keys shown above.
     */
    @SerializedName("at") @Expose public long duration = 0;

    public Event() {

    }

    public Event(long rowId, String username, String name, String accessTimeString, String category, String param, long duration) {
        this.rowId = rowId;
        this.username = username;
        this.name = name;
        this.accessTimeString = accessTimeString;
        this.category = category;
        this.param = param;
        this.duration = duration;
    }
}
