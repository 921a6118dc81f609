package ph.com.calmebex.headlines.helper;

import com.brightcove.player.event.EventEmitter;

import java.util.HashMap;
import java.util.Map;

import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.headlines.model.brightcove.BrightcoveCMSImage;
import ph.com.calmebex.headlines.model.brightcove.BrightcoveCMSModel;

/**
 * Video settings of the Watch category.
 */
public final class AdsConfig {

    /** The IMA ad tags asked for before each video; the real tag is not known, so a placeholder. */
    public static String[] adTagUrls = {"YOUR_IMA_AD_TAG_URL"};

    /**
     * Sets an ad cue point before the video's start on the player, so that starting the video
     * first asks for the ads ("adsRequestForVideo").
     */
    public static void configureAds(EventEmitter eventEmitter) {
        // One cue point: an ad placed before the video.
        Map<String, Object> cuePoint = new HashMap<>();
        cuePoint.put("type", "ad");
        cuePoint.put("position", "before");
        eventEmitter.emit("setCuePoint", cuePoint);
    }

    /** A Watch video as an article: keyed by its video id, in the "Watch" category. */
    public static Article toArticle(BrightcoveCMSModel video) {
        BrightcoveCMSImage images = video.getImageObject();
        // Either missing level gives a null poster. For example, a video with no images gets a
        // null imageUrl.
        String poster = images == null || images.getImageWrapper() == null ? null
                : images.getImageWrapper().getImage();
        // The title and body each fill both the plain and the formatted field. The source, author
        // and link are null. videoEnabled is true and the video is not bookmarked.
        return new Article(video.getVideoId(), video.getArticleTitle(), video.getArticleTitle(),
                video.getBody(), video.getBody(), video.getPublishedAt(), "Watch", null, null, poster,
                null, video.getVideoId(), true, false);
    }
}
