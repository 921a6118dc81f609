package com.selvarex.analytics.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * JSON for class Payload {
 *   "n": "abc", // Application key name that identifies which application this data is for
 *   "nv": "1.03", // Application version
 *   "d": "iPad 3", // Device type
 *   "dv": 19, // Device OS SDK version
 *   "zl": "ABC", // Device unique ID
 *   "za": "ABC", // Username
 *   "ct": "wifi", // Connection type: 'wifi', 'cellular'
 *   "cr": "T-Mobile UK", // Network carrier
 *   "tz": "Europe/London GMT", // Time zone ID and short display name
 *   "l": "en", // Language
 *   "s": [ ... ] // Sessions array
 * }
 */
public class Payload {
    /**
     * Every field is sent under its short key; unset strings go out as empty strings rather than
     * being omitted.
     */
    @SerializedName("n") @Expose public String appKey = "";
    @SerializedName("nv") @Expose public String appVersion = "";
    @SerializedName("d") @Expose public String deviceModel = "";
    @SerializedName("dv") @Expose public int deviceVersion = 0;
    @SerializedName("zl") @Expose public String androidId = "";
    @SerializedName("za") @Expose public String username = "";
    @SerializedName("ct") @Expose public String connectionType = "";
    @SerializedName("cr") @Expose public String carrier = "";
    @SerializedName("tz") @Expose public String timeZone = "";
    @SerializedName("l") @Expose public String language = "";
    /**
     * Starts as an empty list, so a payload with no sessions still serialises as an empty array.
     */
    @SerializedName("s") @Expose public ArrayList<Session> sessions = new ArrayList<Session>();
}
