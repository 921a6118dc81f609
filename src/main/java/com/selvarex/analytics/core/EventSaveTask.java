package com.selvarex.analytics.core;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.selvarex.analytics.database.EventDao;
import com.selvarex.analytics.payload.Event;
import com.selvarex.analytics.util.Logger;

/** A task for saving a new event into the database. */
final class EventSaveTask extends AsyncTask {
	final Analyzer analyzer;
    private Event event;

    @Override
    protected final Object doInBackground(Object[] params) {

    	EventDao eventDao = analyzer.eventDao;

        // Constructs a ContentValues and calls insert() with the specified table name.
        ContentValues eventContent = new ContentValues();
        eventContent.put("access_time", event.accessTime);
        eventContent.put("username", event.username);
        // Event.sessionName holds the session key used by the foreign key to sessions_table.
        eventContent.put("utmb", event.sessionName);
        eventContent.put("access_time_string", event.accessTimeString);
        eventContent.put("event", event.category);
        eventContent.put("payload", event.param);
        eventContent.put("duration", event.duration);

        long key = eventDao.helper.insert("events_table", eventContent);
		if (key != -1) { 
			Logger.debug(Analyzer.TAG, "Event " + event.category + " is successfully saved in database");
		} else {
		    // Failure is only logged, so the event is dropped.
		    Logger.debug(Analyzer.TAG, "Error logging event " + event.category);
		}
    	
        return null;
    }

    public EventSaveTask(Analyzer analyzer, Event event) {
		this.analyzer = analyzer;
		this.event = event;
	}
}
