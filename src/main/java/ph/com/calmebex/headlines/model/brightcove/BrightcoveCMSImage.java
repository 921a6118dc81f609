/*
 * Gson mapping of a video's images object, exposing its poster entry as a thumbnail.
 */
package ph.com.calmebex.headlines.model.brightcove;

import com.google.gson.annotations.SerializedName;

public class BrightcoveCMSImage {

    @SerializedName("poster")
    private BrightcoveCMSThumbnail imageWrapper;

    public BrightcoveCMSThumbnail getImageWrapper() {
        return imageWrapper;
    }
}
