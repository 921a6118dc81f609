/*
 * Sets up analytics tracking for an app: the constructor stores the application key, opens the
 * DAOs, creates an empty current session and view, and starts a background save of the user and
 * session rows. trackEvent then stamps each event with the current user name and session key, and
 * hands it to an EventSaveTask for a background insert. Every save goes through the same
 * DatabaseHelper singleton. Foreign keys are on there, so an event row can only be stored after
 * its session row exists.
 */
package com.selvarex.analytics.core;

import android.content.Context;
import android.util.Log;

import com.selvarex.analytics.database.EventDao;
import com.selvarex.analytics.database.SessionDao;
import com.selvarex.analytics.database.UserDao;
import com.selvarex.analytics.database.ViewDao;
import com.selvarex.analytics.network.AnalyticsClient;
import com.selvarex.analytics.payload.Event;
import com.selvarex.analytics.payload.Session;
import com.selvarex.analytics.payload.View;
import com.selvarex.analytics.preferences.PreferenceStore;
import com.selvarex.analytics.preferences.PreferencesHandle;
import com.selvarex.analytics.util.DateUtils;
import com.selvarex.analytics.util.Logger;
import com.selvarex.analytics.util.SendAlarmScheduler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public class Analyzer {
    
    /**
     * Also used as the log tag by the save tasks in this package.
     */
    static final String TAG = Analyzer.class.getSimpleName();

    public PreferencesHandle preferences;

    // storage objects to write/read data from database
    UserDao userDao;
    SessionDao sessionDao;
    ViewDao viewDao;
    EventDao eventDao;

    private AnalyticsClient client;

    // stores the user name
    public String userName;

    // stores the current session
    public Session session;

    // stores the current view
    public View view;
    // stores queued views
    public Queue<View> viewQueue;

    // stores pending events
    public HashMap<String, Event> pendingEvents;

    public long lastTimestamp;
    

    /**
     * Constructs a Analyzer object. Initialization includes the view and session. 
     */
    public Analyzer(Context context, String key) {
        // Disable local logging
        Logger.enabled = false;
        // Uses android.util.Log directly, so this line is logged even though Logger was just
        // disabled.
        Log.d("VoyagerAnalytics", "VoyagerAnalytics Logging Disabled");

        this.preferences = new PreferencesHandle(context);
        PreferenceStore.putString("Key Voyager Analytics Application Key", key);

        // All four DAOs get the same DatabaseHelper instance from getInstance, so their inserts
        // and queries run one at a time through its synchronized methods.
        this.userDao = new UserDao(context);
        this.sessionDao = new SessionDao(context);
        this.viewDao = new ViewDao(context);
        this.eventDao = new EventDao(context);

        this.client = new AnalyticsClient(context, key);

        // The empty name is saved as a users_table row. Because username is UNIQUE there, a second
        // construction fails that insert and logs it as an existing user.
        this.userName = "";

        this.session = new Session();
        this.view = new View();
        this.viewQueue = new LinkedList<View>();

        this.pendingEvents = new HashMap<String, Event>();

        this.lastTimestamp = 0;

        // Saves the user and session first, so that the events stamped with them meet their foreign keys.
        new SessionSaveTask(this, userName, session).execute();

        SendAlarmScheduler.scheduleSend(context);
        Logger.debug(TAG, "Analyzer is constructed");
    }
    /**
     * Returns at once; the row is written later on a background thread, and its success is only
     * logged.
     */
    public final void trackEvent(String category, Map<String, String> params) {
        long accessTime = DateUtils.now();
        String accessTimeString = DateUtils.formatUtc(accessTime);

        // The params map becomes the text stored in the payload column, e.g. {"level":"3"} for a
        // map with key level and value 3.
        String payload = new JSONObject(params).toString();
        // Duration is always 0 for tracked events. The session key must already be in
        // sessions_table, or the insert fails and returns -1.
        Event event = new Event(accessTime, userName, session.sessionName, accessTimeString, category, payload, 0L);

        new EventSaveTask(this, event).execute();
    }
}
