/*
 * Keeps one SQLite open helper for the whole app, along with the ArticleDao that reads and writes
 * its single table. getInstance creates the helper on first use from the application context.
 * SQLiteOpenHelper runs onCreate to build the table the first time the database is opened, not
 * when the helper is constructed.
 */
package ph.com.calmebex.headlines.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved (bookmarked) articles, one row per article keyed by its id, so that Saved works
 * offline.
 */
public final class ArticleDatabase extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls onUpgrade when this number is higher than the version stored in the
     * database file.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "HeadlinesDB";
    static final String TABLE = "saved_articles";

    private static ArticleDatabase instance;

    public final ArticleDao articleDao;

    /**
     * synchronized, so two threads calling at once cannot create two helpers for the same file.
     */
    public static synchronized ArticleDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any screen, so the static instance does not hold on
            // to the activity that first called.
            instance = new ArticleDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private ArticleDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        articleDao = new ArticleDao(this);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column names here are the keys that ArticleDao.insert and query use.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id TEXT PRIMARY KEY,"
                + "title TEXT,"
                + "formatted_title TEXT,"
                + "formatted_body TEXT,"
                + "formatted_description TEXT,"
                + "published_at TEXT,"
                + "category TEXT,"
                + "source TEXT,"
                + "author TEXT,"
                + "image_url TEXT,"
                + "link TEXT,"
                + "video_id TEXT,"
                + "video_enabled INTEGER NOT NULL,"
                + "is_bookmarked INTEGER NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
