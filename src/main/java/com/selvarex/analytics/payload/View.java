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
     * rowId, username and name are not exposed and never appear in the JSON.
     */
    public long rowId = 0;

    public String username = "";
    public String name = "";
    @SerializedName("t") @Expose public String type = "";
    @SerializedName("p") @Expose public String param = "";
    @SerializedName("at") @Expose public long accessTime = 0;

    public View() {

    }

    public View(long rowId, String username, String name, String type, String param, long accessTime) {
        this.rowId = rowId;
        this.username = username;
        this.name = name;
        this.type = type;
        this.param = param;
        this.accessTime = accessTime;
    }
}
