/*
 * Reads a session's views back from views_table, matching rows on the utmb session key and mapping
 * columns into View objects. It shares the DatabaseHelper singleton, so its query takes turns with
 * inserts from the save tasks.
 */
package com.selvarex.analytics.database;

import android.content.Context;
import android.database.Cursor;

import com.selvarex.analytics.payload.View;

import java.util.ArrayList;

public final class ViewDao {

    public DatabaseHelper helper;

    public ViewDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    
    /**
     * Returns every view whose utmb equals the argument, in whatever order SQLite returns them. No
     * match, or an empty table, gives an empty list.
     */
    public final ArrayList<View> readViews(String utmb) {
        
        // Constructs a database query and returns a view list.
        
        ArrayList<View> views = new ArrayList<View>();

        String where = "utmb = ?";
        String[] whereArgs = new String[] {utmb};

        Cursor cursor = helper.query("views_table", where, whereArgs);
        try {
        	if(cursor != null)
	            if (cursor.getCount() > 0) {
	
	                while (cursor.moveToNext()) {
	                    // access_time is stored in View.accessTime and duration in View.duration,
	                    // mirroring how ViewSaveTask writes them.
	                    long accessTime = cursor.getLong(cursor.getColumnIndex("access_time"));
	
	                    String username = cursor.getString(cursor.getColumnIndex("username"));
	                    String accessTimeString = cursor.getString(cursor.getColumnIndex("access_time_string"));
	                    // The page column holds what ViewSaveTask wrote from View.param.
	                    String param = cursor.getString(cursor.getColumnIndex("page"));
	                    long duration = cursor.getLong(cursor.getColumnIndex("duration"));
	
	                    // The utmb argument is reused instead of being read from the row, since
	                    // the WHERE clause makes them equal.
	                    views.add(new View(accessTime, username, utmb, accessTimeString, param, duration));
	                }
	            }
        } finally {
            // Runs even if a column read throws.
            cursor.close();
        }
        return views;
    }
}
