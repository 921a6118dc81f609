/*
 * Gson mapping of a poster entry; its src value becomes image.
 */
package ph.com.calmebex.headlines.model.brightcove;

import com.google.gson.annotations.SerializedName;

public class BrightcoveCMSThumbnail {

    @SerializedName("src")
    private String image;

    public String getImage() {
        return image;
    }
}
