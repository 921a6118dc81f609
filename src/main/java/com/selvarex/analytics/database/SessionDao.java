/*
 * Loads a user's sessions from sessions_table and, for each one, loads its views and events by
 * utmb to build full Session objects. Each session row starts two further queries, so n sessions
 * cost 1 + 2n queries, all run one at a time through the shared helper.
 */
package com.selvarex.analytics.database;

import android.content.Context;
import android.database.Cursor;

import com.selvarex.analytics.payload.Session;
import com.selvarex.analytics.payload.View;
import com.selvarex.analytics.payload.Event;

import java.util.ArrayList;

public final class SessionDao {

    /**
     * Kept only to create a ViewDao and an EventDao for each row; both reach the same helper
     * singleton.
     */
    private Context context;
    
    public SessionDao(Context context) {
        this.context = context;
        helper = DatabaseHelper.getInstance(context);
    }


    public DatabaseHelper helper;
    
	public final ArrayList<Session> readSessions(String username) {
	    
	    // Constructs a database query and returns a session list.
	    
        ArrayList<Session> sessions = new ArrayList<Session>();
        
        // An SQL equality test never matches NULL, so sessions stored without a username are not
        // returned.
        String where = "username = ?";
        String[] whereArgs = new String[] {username};

        Cursor cursor = helper.query("sessions_table", where, whereArgs);

        try {
        	if(cursor != null)
	            if (cursor.getCount() > 0) {
	                while (cursor.moveToNext()) {
	                    long accessTime = cursor.getLong(cursor.getColumnIndex("access_time"));
	                    String name = cursor.getString(cursor.getColumnIndex("username"));
	                    String utmb = cursor.getString(cursor.getColumnIndex("utmb"));
	
	                    ArrayList<View> views = new ViewDao(context).readViews(utmb);
	                    // The EventDao is created only to reach the shared helper; readEvents
	                    // closes this inner cursor itself.
	                    ArrayList<Event> events = EventDao.readEvents(new EventDao(context).helper.query("events_table", "utmb = ?", new String[] {utmb}));
	                    sessions.add(new Session(accessTime, name, utmb, views, events));
	                }
	            }
        } finally {
        	// Runs even if a nested view or event read throws.
        	cursor.close();
        }
        return sessions;
    }
}
