package com.selvarex.analytics.core;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.selvarex.analytics.database.ViewDao;
import com.selvarex.analytics.payload.View;
import com.selvarex.analytics.util.Logger;

/** A task for saving a new view into the database. */
public final class ViewSaveTask extends AsyncTask {
	final Analyzer analyzer;
    private View view;

    @Override
    protected final Object doInBackground(Object[] params) {

    	ViewDao viewDao = analyzer.viewDao;

        // Constructs a ContentValues and calls insert() with the specified table name.
        ContentValues viewContent = new ContentValues();
        viewContent.put("access_time", view.accessTime);
        viewContent.put("username", view.username);
        // View.sessionName is the session key, and views_table requires it to match an existing
        // session's utmb.
        viewContent.put("utmb", view.sessionName);
        viewContent.put("access_time_string", view.accessTimeString);
        viewContent.put("page", view.param);
        viewContent.put("duration", view.duration);

		if (viewDao.helper.insert("views_table", viewContent) != -1) {
		    Logger.debug(Analyzer.TAG, "View " + view.param + " is successfully saved in database");
		} else {
		    // Any failure, including a session key that does not exist yet, reaches this branch.
		    Logger.debug(Analyzer.TAG, "Error logging event " + view.param);
		}
    	
        return null;
    }

    public ViewSaveTask(Analyzer analyzer, View view) {
		this.analyzer = analyzer;
		this.view = view;
	}
}
