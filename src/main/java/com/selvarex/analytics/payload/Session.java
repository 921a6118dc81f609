package com.selvarex.analytics.payload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The session class contains all the info and views, and event for a session on the device
 *
 * JSON for class Session {
 *    "zs": "ABC", // The session's name.
 *    "v": [ ... ], // List of Views
 *    "e": [... ] // List of Events
 * }
 *
 */
public final class Session {
    /**
     * accessTime and username are not exposed, so they are kept locally and never sent.
     */
    public long accessTime = 0;
    public String username = "";

    @SerializedName("zs") @Expose public String sessionName = "";
    @SerializedName("v") @Expose public ArrayList<View> views = new ArrayList<View>();
    @SerializedName("e") @Expose public ArrayList<Event> events = new ArrayList<Event>();

    public Session() {

    }

    public Session(long accessTime, String username, String sessionName, ArrayList<View> views, ArrayList<Event> events) {
        this.accessTime = accessTime;
        this.username = username;
        this.sessionName = sessionName;
        // The lists are stored as given, not copied, so later changes by the caller show up here.
        this.views = views;
        this.events = events;
    }
}
