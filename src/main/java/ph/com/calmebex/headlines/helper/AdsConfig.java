package ph.com.calmebex.headlines.helper;

import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.headlines.model.brightcove.BrightcoveCMSImage;
import ph.com.calmebex.headlines.model.brightcove.BrightcoveCMSModel;

/**
 * Video settings of the Watch category.
 */
public final class AdsConfig {

    /** A Watch video as an article: keyed by its video id, in the "Watch" category. */
    public static Article toArticle(BrightcoveCMSModel video) {
        BrightcoveCMSImage images = video.getImageObject();
        String poster = images == null || images.getImageWrapper() == null ? null
                : images.getImageWrapper().getImage();
        return new Article(video.getVideoId(), video.getArticleTitle(), video.getArticleTitle(),
                video.getBody(), video.getBody(), video.getPublishedAt(), "Watch", null, null, poster,
                null, video.getVideoId(), true, false);
    }
}
