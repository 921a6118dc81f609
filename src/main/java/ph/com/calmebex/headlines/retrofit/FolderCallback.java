/*
 * Turns a page of video records from the folder request into Article objects, marks those already
 * bookmarked, stores them in HeadlinesApplication.searchArticles and posts them on ListEventBus as
 * a video-mode response. On failure it still posts a response with video mode and category 6 but
 * no data, unlike the article callbacks, whose empty responses keep default fields.
 */
package ph.com.calmebex.headlines.retrofit;

import java.util.ArrayList;

import app.logging.Logger;
import events.bus.core.ListEventBus;
import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.helper.AdsConfig;
import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.headlines.model.ArticleResponse;
import ph.com.calmebex.headlines.model.brightcove.BrightcoveCMSModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class FolderCallback implements Callback {
    final BrightcoveApiClient owner;

    FolderCallback(BrightcoveApiClient client) {
        this.owner = client;
    }

    @Override
    public final void success(Object result, Response httpResponse) {
        // The raw list is cast per element; each must be a BrightcoveCMSModel, which
        // AdsConfig.toArticle converts.
        ArrayList response = (ArrayList) result;
        ArrayList<Article> articles = new ArrayList<>();

        for(int i = 0; i < response.size(); ++i) {
            Article article = AdsConfig.toArticle((BrightcoveCMSModel)response.get(i));

            // Compares by id with the bookmarks and stops at the first match; unmatched articles
            // stay as toArticle built them.
            for(int k = 0; k < HeadlinesApplication.bookmarkedArticles.size(); ++k) {
                if (article.getId().equals(HeadlinesApplication.bookmarkedArticles.get(k).getId())) {
                    article.setIsBookmarked(true);
                    break;
                }
            }

            articles.add(article);
        }

        // Replaced rather than appended to, so a page of 3 videos leaves exactly 3 entries, and
        // filled before the post so receivers see the same items.
        HeadlinesApplication.searchArticles.clear();
        HeadlinesApplication.searchArticles.addAll(articles);

        ArticleResponse articleResponse = new ArticleResponse();
        articleResponse.setData(articles);
        // Category 6: Watch.
        articleResponse.setListCategory(6);
        articleResponse.setMode(ArticleResponse.RESPONSE_MODE_VIDEO);
        ListEventBus.getInstance().post(articleResponse);
    }

    @Override
    public final void failure(RetrofitError error) {
        Logger.logDebug("Fetching meta data of brightcove video failed.");
        error.printStackTrace();
        ArticleResponse emptyArticleResponse = new ArticleResponse();
        emptyArticleResponse.setMode(ArticleResponse.RESPONSE_MODE_VIDEO);
        emptyArticleResponse.setListCategory(6);
        ListEventBus.getInstance().post(emptyArticleResponse);
    }
}
