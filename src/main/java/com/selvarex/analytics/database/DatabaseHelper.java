/*
 * Owns the one SQLite database used by all DAOs. A lazily created instance, shared across the
 * process, opens a single writable connection with foreign keys enabled, and its synchronized
 * query, insert and delete methods all run on that connection. In the schema, users link to
 * sessions by username, and sessions link to views and events by utmb, with cascading deletes.
 */
package com.selvarex.analytics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selvarex.analytics.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this value makes the next open run onUpgrade, which drops every table.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "AnalyticsDB";
	private static final String USERNAME = "username";
	 private static final String TAG = DatabaseHelper.class.getSimpleName();
    Context context;

	private SQLiteDatabase mDatabase;
	private static DatabaseHelper dbHelper;

	public static DatabaseHelper getInstance(Context context){
		// Only the context from the first call is kept; later calls get the same instance whatever
		// context they pass.
		if(dbHelper == null){
			dbHelper = new DatabaseHelper(context);
		}
		return dbHelper;
	}
	
	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		if (mDatabase != null) {
			mDatabase.close();
		}
		// Opening runs onCreate for a new database file, or onUpgrade when the stored version is
		// lower.
		mDatabase = this.getWritableDatabase();
		mDatabase.execSQL("PRAGMA foreign_keys = ON;");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS users_table ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "username TEXT UNIQUE);");
		// utmb is UNIQUE because SQLite requires a foreign key parent column to be unique, and
		// views_table and events_table reference it.
		db.execSQL("CREATE TABLE IF NOT EXISTS sessions_table ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ "access_time INTEGER NOT NULL," 
				+ USERNAME+ " TEXT," 
				+ "utmb TEXT NOT NULL UNIQUE," 
				+ "FOREIGN KEY (" + USERNAME +") REFERENCES users_table(" + USERNAME + ") ON DELETE CASCADE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS views_table ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ "access_time INTEGER NOT NULL," 
				+ USERNAME+ " TEXT, " 
				+ "utmb TEXT NOT NULL," 
				+ "access_time_string TEXT NOT NULL," 
				+ "page TEXT NOT NULL," 
				+ "duration INTEGER NOT NULL," 
				+ "FOREIGN KEY (utmb) REFERENCES sessions_table(utmb) ON DELETE CASCADE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS events_table ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ "access_time INTEGER NOT NULL," 
				+ USERNAME+ " TEXT, " 
				+ "utmb TEXT NOT NULL," 
				+ "access_time_string TEXT NOT NULL," 
				+ "event TEXT NOT NULL,"
				+ "payload TEXT NOT NULL,"
				+ "duration INTEGER NOT NULL," 
				+ "FOREIGN KEY (utmb) REFERENCES sessions_table(utmb) ON DELETE CASCADE);");
	}

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       if (Logger.enabled)
           Log.w(Logger.buildTag(TAG), "Upgrading database from version " + oldVersion + " to "
                   + newVersion + ", which will destroy all old data");
       // All four tables are dropped and recreated, so any version change loses every stored row.
       db.execSQL("DROP TABLE IF EXISTS " + "users_table");
       db.execSQL("DROP TABLE IF EXISTS " + "sessions_table");
       db.execSQL("DROP TABLE IF EXISTS " + "views_table");
       db.execSQL("DROP TABLE IF EXISTS " + "events_table");
       onCreate(db);
   }
   
	public final synchronized Cursor query(String table, String where, String[] whereArgs) {
		// There is no ORDER BY, so rows come back in whatever order SQLite chooses.
		return mDatabase.query(false, table, null, where, whereArgs, null, null, null, null);
	}
	
	public final synchronized long insert(String table, ContentValues values) {
		long key = -1;
		try{
		 // insertOrThrow throws on UNIQUE, NOT NULL or FOREIGN KEY failures. The catch turns these
		 // into -1, which callers check; a success returns the new row id.
		 key = mDatabase.insertOrThrow(table, null, values);
		}catch(SQLException e){
		}
		return key;
	}

	public final synchronized boolean delete(String table, String where, String[] whereArgs) {
		// True only when at least one row was removed.
		return mDatabase.delete(table, where, whereArgs) > 0;
	}
}
