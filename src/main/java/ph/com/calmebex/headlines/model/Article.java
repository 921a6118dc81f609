/*
 * Holds one article, or a Watch video in article form. It is filled either by Gson from a feed
 * item, or through the constructor by ArticleDao.query and AdsConfig.toArticle. Every field except
 * isBookmarked is read from the feed key named in its annotation. isBookmarked is the only field
 * that can change after construction.
 */
package ph.com.calmebex.headlines.model;

import com.google.gson.annotations.SerializedName;

/**
 * One article (or Watch video) of a feed page; Gson maps each item of the feed's "data" onto it,
 * and the saved-articles table stores every field.
 */
public class Article {

    /**
     * Becomes the primary key of the saved table; AdsConfig.toArticle puts the video id here for
     * Watch videos.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /** HTML forms of the title, body and excerpt, as shown on screen. */
    @SerializedName("formatted_title")
    private String formattedTitle;

    @SerializedName("formatted_body")
    private String formattedBody;

    @SerializedName("formatted_description")
    private String formattedDescription;

    /**
     * Kept as text: either the feeds' "2016-03-10 08:41:00" form or the ISO form of the video
     * service, and DateFormatter parses both.
     */
    @SerializedName("published_at")
    private String publishedAt;

    @SerializedName("category")
    private String category;

    @SerializedName("source")
    private String source;

    @SerializedName("author")
    private String author;

    /**
     * For a Watch video this is the poster image, or null when the video has none.
     */
    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("link")
    private String link;

    @SerializedName("video_id")
    private String videoId;

    /**
     * Stays false when a feed item has no such key, since a boolean field defaults to false.
     */
    @SerializedName("video_enabled")
    private boolean videoEnabled;

    /** Set by the app when the article is among the saved ones; the feed does not send it. */
    private boolean isBookmarked;

    /**
     * Twelve String parameters come in a row, so two swapped arguments still compile; the calls in
     * ArticleDao.query and AdsConfig.toArticle depend on this order.
     */
    public Article(String id, String title, String formattedTitle, String formattedBody,
                   String formattedDescription, String publishedAt, String category, String source,
                   String author, String imageUrl, String link, String videoId, boolean videoEnabled,
                   boolean isBookmarked) {
        this.id = id;
        this.title = title;
        this.formattedTitle = formattedTitle;
        this.formattedBody = formattedBody;
        this.formattedDescription = formattedDescription;
        this.publishedAt = publishedAt;
        this.category = category;
        this.source = source;
        this.author = author;
        this.imageUrl = imageUrl;
        this.link = link;
        this.videoId = videoId;
        this.videoEnabled = videoEnabled;
        this.isBookmarked = isBookmarked;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFormattedTitle() {
        return formattedTitle;
    }

    public String getFormattedBody() {
        return formattedBody;
    }

    public String getFormattedDescription() {
        return formattedDescription;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }

    public String getAuthor() {
        return author;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean getVideoEnabled() {
        return videoEnabled;
    }

    /**
     * ArticleDao.insert stores this as the is_bookmarked column, 1 for true.
     */
    public boolean getIsBookmarked() {
        return isBookmarked;
    }

    /**
     * Changes only this object; the saved table changes only through ArticleDao.insert or delete.
     */
    public void setIsBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }
}
