/*
 * Uploads stored analytics once per intent on the IntentService worker thread. It reads the app
 * key, current username and current session and view times from preferences. Then, for each stored
 * username that has events, it builds a Payload of app, device, network and locale details plus
 * that user's sessions, and posts it as JSON. After a reply containing "success", the current
 * user's data older than the saved marks is deleted, while any other user's row is dropped whole.
 * A missing or failed reply ends the run, so users not yet handled wait for a later alarm.
 */
package com.selvarex.analytics.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.selvarex.analytics.database.EventDao;
import com.selvarex.analytics.database.SessionDao;
import com.selvarex.analytics.network.AnalyticsClient;
import com.selvarex.analytics.payload.Event;
import com.selvarex.analytics.payload.Payload;
import com.selvarex.analytics.payload.Session;
import com.selvarex.analytics.preferences.PreferenceStore;
import com.selvarex.analytics.preferences.PreferencesHandle;
import com.selvarex.analytics.util.DeviceInfo;
import com.selvarex.analytics.util.HttpPoster;
import com.selvarex.analytics.util.Logger;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * This handles the sending of the data
 */
public class SendAnalyticsIntentService extends IntentService {
    private static final String TAG = SendAnalyticsIntentService.class.getSimpleName();

    public SendAnalyticsIntentService() {
        // The TAG also names the worker thread that IntentService creates.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // makes sure the preference store exists
        new PreferencesHandle(this);

        // The store returns "" or 0 for missing keys, so with nothing saved both time marks are 0.
        String appKey = PreferenceStore.getString("Key Voyager Analytics Application Key");
        String currentUsername = PreferenceStore.getString("Key Voyager Analytics Current Username");
        long currentSessionAccessTime = PreferenceStore.getLong("Key Voyager Analytics Current Session Access Time");
        long currentViewAccessTime = PreferenceStore.getLong("Key Voyager Analytics Current View Access Time");

        // A fresh client per intent opens the DAOs and the Expose-only Gson that serialises the
        // payload.
        AnalyticsClient client = new AnalyticsClient(this, appKey);

        for (String username : client.users.getUsernames()) {
            // A user with no stored event rows is skipped entirely, so a user holding only
            // sessions and views sends nothing.
            if (EventDao.readEvents(client.events.helper.query("events_table", "username = ?", new String[]{username})).size() <= 0) {
                Logger.debug(AnalyticsClient.TAG, "No Events to send for user " + username);
                continue;
            }

            Header[] headers = new Header[1];
            headers[0] = new BasicHeader("Content-Type", "application/json");

            // These sessions are both the payload body and the source of the event times used for
            // cleanup below.
            ArrayList<Session> sessions = new SessionDao(client.context).readSessions(username);

            Payload payload = new Payload();
            payload.appKey = client.appKey;
            payload.appVersion = DeviceInfo.getAppVersion(client.context);
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The maker is prefixed unless the model already starts with it: maker "ABC" and model
            // "Z1" give "ABC Z1", while model "ABC Z1" stays as it is.
            if (!model.startsWith(manufacturer)) {
                model = manufacturer + " " + model;
            }
            payload.deviceModel = model;
            payload.deviceVersion = android.os.Build.VERSION.SDK_INT;
            payload.username = username;
            Context context = client.context;
            String androidId = "";
            // ANDROID_ID is read only above API level 8; on older devices the field is sent as an
            // empty string.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            payload.androidId = androidId;

            ConnectivityManager cm = (ConnectivityManager) client.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // The null check matters because getActiveNetworkInfo returns null when there is no
            // active network; in that case the type is sent as "".
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            payload.connectionType = isConnected ? activeNetwork.getTypeName() : "";

            TelephonyManager telemanager = (TelephonyManager) client.context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrier = telemanager.getNetworkOperatorName();
            payload.carrier = carrier;

            TimeZone tz = TimeZone.getDefault();
            // This joins the zone ID and its short standard-time name, giving for example
            // "Europe/London GMT".
            String timeZone = tz.getID() + " " + tz.getDisplayName(false, TimeZone.SHORT);
            payload.timeZone = timeZone;
            payload.language = Locale.getDefault().getLanguage();
            payload.sessions = sessions;
            // Serialising by the declared Payload type keeps only Expose fields, so local times
            // and names stay out of the JSON.
            String content = client.gson.toJson(payload, Payload.class);

            Logger.debug(AnalyticsClient.TAG, "Content: " + content);
            String response = HttpPoster.post(client.endpointUrl, headers, content);
            Logger.debug(AnalyticsClient.TAG, "Response: " + response);

            // Any reply that lacks "success" stops the whole run at once, so nothing is deleted
            // for this user or handled for later ones.
            if (response == null || !response.contains("success")) {
                return;
            }

            //The posting to the server is done.
            // Now we need to decide how the user's data is cleaned up.

            //If it's the current user then clean up the sent data
            if (username.equals(currentUsername)) {
                // The strict < keeps session and view rows at or after the saved current times.
                client.sessions.helper.delete("sessions_table", "username = ? AND access_time <  ?", new String[]{username, String.valueOf(currentSessionAccessTime)});
                client.views.helper.delete("views_table", "username = ? AND access_time <  ?", new String[]{username, String.valueOf(currentViewAccessTime)});
                // Only the events that were posted are removed; one recorded during the post is
                // newer than all of them and stays for the next run.
                long lastPostedEventTime = 0;
                // The mark starts at 0 and takes the largest posted time; for example, posted
                // events at 100 and 250 delete rows up to 250.
                for (Session session : sessions) {
                    for (Event event : session.events) {
                        lastPostedEventTime = Math.max(lastPostedEventTime, event.accessTime);
                    }
                }
                client.events.helper.delete("events_table", "username = ? AND access_time <= ?", new String[]{username, String.valueOf(lastPostedEventTime)});
            } else {
                //If it's not the current user then delete the user
                client.users.helper.delete("users_table", "username = ?", new String[]{username});
            }
        }
    }
}
