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
        Event e = event;

        // Constructs a ContentValues and calls insert() with the specified table name.
        ContentValues eventContent = new ContentValues();
        eventContent.put("access_time", Long.valueOf(e.rowId));
        eventContent.put("username", e.username);
        // Event.name holds the session key used by the foreign key to sessions_table.
        eventContent.put("utmb", e.name);
        eventContent.put("access_time_string", e.accessTimeString);
        eventContent.put("event", e.category);
        eventContent.put("payload", e.param);
        eventContent.put("duration", Long.valueOf(e.duration));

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
