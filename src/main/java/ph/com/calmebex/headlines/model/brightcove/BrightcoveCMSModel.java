/*
 * Gson mapping of one video record from the video service: its id, name, creation time and long
 * description, plus the nested images object, through which
 * getImageObject().getImageWrapper().getImage() reaches the poster's src string.
 */
package ph.com.calmebex.headlines.model.brightcove;

import com.google.gson.annotations.SerializedName;

public class BrightcoveCMSModel {

    @SerializedName("images")
    private BrightcoveCMSImage imageObject;

    @SerializedName("id")
    private String videoId;

    @SerializedName("name")
    private String articleTitle;

    @SerializedName("created_at")
    private String publishedAt;

    @SerializedName("long_description")
    private String body;

    public BrightcoveCMSImage getImageObject() {
        return imageObject;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getBody() {
        return body;
    }
}
