/*
 * Converts between Article objects and rows of the saved-articles table, using the one
 * ArticleDatabase helper that also creates this object. query builds one Article per row, insert
 * writes every field of an Article as one row, and delete removes rows by a where clause. Each
 * call gets the database from the helper rather than keeping it open here. The two boolean fields
 * are stored as 1 or 0 and read back as true for any nonzero value.
 */
package ph.com.calmebex.headlines.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ph.com.calmebex.headlines.model.Article;

/**
 * Reads and writes the saved articles table.
 */
public final class ArticleDao {

    private final ArticleDatabase helper;

    /**
     * Package-private, so only ArticleDatabase, which passes itself in its constructor, creates
     * the DAO.
     */
    ArticleDao(ArticleDatabase helper) {
        this.helper = helper;
    }

    /** Rows matching the selection ("" for all), oldest saved first. */
    public List<Article> query(String selection) {
        List<Article> articles = new ArrayList<>();
        // Null columns selects every column, and the selection is used as written with no bound
        // arguments, so a caller must put any values into the string itself.
        Cursor cursor = helper.getReadableDatabase().query(ArticleDatabase.TABLE, null, selection,
                null, null, null, "rowid");
        try {
            // On an empty result, moveToNext returns false at once and the method returns an empty
            // list.
            while (cursor.moveToNext()) {
                // Columns are found by name, so these names must match the ones in
                // ArticleDatabase.onCreate, and the arguments must follow the Article
                // constructor's order.
                articles.add(new Article(
                        cursor.getString(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("formatted_title")),
                        cursor.getString(cursor.getColumnIndex("formatted_body")),
                        cursor.getString(cursor.getColumnIndex("formatted_description")),
                        cursor.getString(cursor.getColumnIndex("published_at")),
                        cursor.getString(cursor.getColumnIndex("category")),
                        cursor.getString(cursor.getColumnIndex("source")),
                        cursor.getString(cursor.getColumnIndex("author")),
                        cursor.getString(cursor.getColumnIndex("image_url")),
                        cursor.getString(cursor.getColumnIndex("link")),
                        cursor.getString(cursor.getColumnIndex("video_id")),
                        cursor.getInt(cursor.getColumnIndex("video_enabled")) != 0,
                        cursor.getInt(cursor.getColumnIndex("is_bookmarked")) != 0));
            }
        } finally {
            // The cursor is closed in finally, so it is also closed when building an Article
            // throws partway through.
            cursor.close();
        }
        return articles;
    }

    /** Returns the new row id, or -1 when the article could not be stored. */
    public long insert(Article article) {
        ContentValues values = new ContentValues();
        // _id is the table's primary key, so saving an id that is already stored breaks the
        // constraint; SQLiteDatabase.insert then returns -1 instead of throwing.
        values.put("_id", article.getId());
        values.put("title", article.getTitle());
        values.put("formatted_title", article.getFormattedTitle());
        values.put("formatted_body", article.getFormattedBody());
        values.put("formatted_description", article.getFormattedDescription());
        values.put("published_at", article.getPublishedAt());
        values.put("category", article.getCategory());
        values.put("source", article.getSource());
        values.put("author", article.getAuthor());
        values.put("image_url", article.getImageUrl());
        values.put("link", article.getLink());
        values.put("video_id", article.getVideoId());
        // These two columns are NOT NULL, and writing 1 or 0 here always fills them.
        values.put("video_enabled", article.getVideoEnabled() ? 1 : 0);
        values.put("is_bookmarked", article.getIsBookmarked() ? 1 : 0);
        return helper.getWritableDatabase().insert(ArticleDatabase.TABLE, null, values);
    }

    /** Returns the number of rows deleted. */
    public int delete(String whereClause, String[] whereArgs) {
        // Each ? in whereClause takes the next entry of whereArgs; when nothing matches, the
        // result is 0.
        return helper.getWritableDatabase().delete(ArticleDatabase.TABLE, whereClause, whereArgs);
    }
}
