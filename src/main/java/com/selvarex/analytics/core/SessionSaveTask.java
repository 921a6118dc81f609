/*
 * Writes a user row and then a session row on a background thread, reading the DAOs from the
 * Analyzer it was given. The order matters: sessions_table.username references
 * users_table.username, so the user row must come first. A failed insert does not stop the task,
 * because DatabaseHelper.insert returns -1 instead of throwing, and each case is only logged.
 */
package com.selvarex.analytics.core;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.selvarex.analytics.database.SessionDao;
import com.selvarex.analytics.database.UserDao;
import com.selvarex.analytics.payload.Session;
import com.selvarex.analytics.util.Logger;

/** A task for saving a new session and user into the database. */
public final class SessionSaveTask extends AsyncTask {
	final Analyzer analyzer;
    private String userName;
	private Session session;

    @Override
    protected final Object doInBackground(Object[] params) {
    	
    	UserDao userDao = analyzer.userDao;
        // Constructs a ContentValues and calls insert() with the specified table name.
        ContentValues userContent = new ContentValues();
        userContent.put("username", userName);

		// A name that is already stored breaks the UNIQUE rule and gives -1. The task then goes on
		// to save the session anyway.
		if (userDao.helper.insert("users_table", userContent) != -1) {
		    Logger.debug(Analyzer.TAG, "User " + userName + " is successfully saved in database");
		} else {
		    Logger.debug(Analyzer.TAG, "User " + userName + " may already exist in your database");
		}

        
    	SessionDao sessionDao = analyzer.sessionDao;

        // Constructs a ContentValues and calls insert() with the specified table name.
        ContentValues sessionContent = new ContentValues();
        sessionContent.put("access_time", session.accessTime);
        // Taken from the session, not from the userName field. Unless it is null, it must match a
        // users_table row for the foreign key to hold.
        sessionContent.put("username", session.username);
        // utmb is NOT NULL UNIQUE, so a null session name or one already saved makes this insert
        // fail. Views and events reference this value.
        sessionContent.put("utmb", session.sessionName);
        
		if (sessionDao.helper.insert("sessions_table", sessionContent) != -1) {
		    Logger.debug(Analyzer.TAG, "Session " + session.sessionName + " is successfully saved in database");
		} else {
		    Logger.debug(Analyzer.TAG, "Error logging session " + session.sessionName);
		}

        return null;
    }

    public SessionSaveTask(Analyzer analyzer, String userName, Session session) {
		this.analyzer = analyzer;
		this.userName = userName;
		this.session = session;
	}
}
