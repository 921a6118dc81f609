package com.selvarex.analytics.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selvarex.analytics.database.EventDao;
import com.selvarex.analytics.database.SessionDao;
import com.selvarex.analytics.database.UserDao;
import com.selvarex.analytics.database.ViewDao;

public class AnalyticsClient {
    public static final String TAG = AnalyticsClient.class.getSimpleName();
    public Context context;
    /** The collector's address: a setting, so that a run can point it at another server. */
    public static String collectorUrl = "https://applog.analytics.example/v1/submit";
    /**
     * Every payload is posted to this single endpoint.
     */
    public String endpointUrl = collectorUrl;
    public UserDao users;
    public SessionDao sessions;
    public ViewDao views;
    public EventDao events;
    public Gson gson;
    public String appKey;

    public AnalyticsClient(Context context, String appKey) {
        users = new UserDao(context);
        sessions = new SessionDao(context);
        views = new ViewDao(context);
        events = new EventDao(context);
        this.context = context;
        // Only fields marked Expose are serialised, which keeps local fields such as accessTime out of
        // the payload.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        this.appKey = appKey;
    }
}
