/*
 * Reads usernames from users_table through the DatabaseHelper instance that the constructor
 * fetches with the given context.
 */
package com.selvarex.analytics.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public final class UserDao {
    public DatabaseHelper helper;

    public UserDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    /**
     * Returns the username of every users_table row, in query order.
     */
    public final ArrayList<String> getUsernames() {
        ArrayList<String> usernames = new ArrayList<String>();
        Cursor cursor = helper.query("users_table", null, null);
        try {
            while (cursor.moveToNext()) {
                usernames.add(cursor.getString(cursor.getColumnIndex("username")));
            }
        } finally {
            // Closing in finally frees the cursor even when getColumnIndex or getString throws
            // partway through the rows.
            cursor.close();
        }
        return usernames;
    }
}
