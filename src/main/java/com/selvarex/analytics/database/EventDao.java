/*
 * Gives access to the shared DatabaseHelper for events and turns events_table rows back into Event
 * objects. readEvents works on a cursor supplied by the caller; for example, SessionDao queries
 * events_table by utmb and passes the cursor here.
 */
package com.selvarex.analytics.database;

import android.content.Context;
import android.database.Cursor;

import com.selvarex.analytics.payload.Event;

import java.util.ArrayList;

public final class EventDao {
    /**
     * Used directly by EventSaveTask for inserts and by SessionDao for queries.
     */
    public DatabaseHelper helper;

    public EventDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * Maps every row of an events_table cursor to an Event and always closes the cursor. Column
     * names do not all match the Event parameter names: access_time goes to accessTime.
     */
    public static ArrayList<Event> readEvents(Cursor cursor) {
        ArrayList<Event> events = new ArrayList<Event>();

        try {
	        if(cursor != null){
	            // A cursor with no rows yields an empty list.
	            if (cursor.getCount() > 0) {
	                while (cursor.moveToNext()) {
	                    long accessTime = cursor.getLong(cursor.getColumnIndex("access_time"));
	                    String username = cursor.getString(cursor.getColumnIndex("username"));
	                    // Passed in the session-name position of the Event constructor, the same
	                    // field EventSaveTask writes to utmb.
	                    String utmb = cursor.getString(cursor.getColumnIndex("utmb"));
	                    String accessTimeString = cursor.getString(cursor.getColumnIndex("access_time_string"));
	                    String category = cursor.getString(cursor.getColumnIndex("event"));
	                    // Holds the JSON text built by trackEvent from its params map.
	                    String param = cursor.getString(cursor.getColumnIndex("payload"));
	                    long duration = cursor.getLong(cursor.getColumnIndex("duration"));
	
	                    events.add(new Event(accessTime, username, utmb, accessTimeString, category, param, duration));
	                }
	            }
	        }
        } finally {
            // After this the caller's cursor is closed and must not be read again.
            cursor.close();
        }
        return events;
    }
}
