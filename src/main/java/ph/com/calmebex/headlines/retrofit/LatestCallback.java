/*
 * Handles the reply for the latest feed by tagging it as category 0 in article mode, marking
 * articles that match a bookmark, replacing the shared featured list with the page and posting the
 * response on ListEventBus. On failure it logs and posts an empty response, so receivers get an
 * event either way.
 */
package ph.com.calmebex.headlines.retrofit;

import java.util.List;

import app.logging.Logger;
import events.bus.core.ListEventBus;
import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.headlines.model.ArticleResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class LatestCallback implements Callback {
    final HeadlinesApiClient owner;

    LatestCallback(HeadlinesApiClient client) {
        this.owner = client;
    }

    @Override
    public final void success(Object result, Response httpResponse) {
        ArticleResponse response = (ArticleResponse) result;

        response.setListCategory(0);
        response.setMode(ArticleResponse.RESPONSE_MODE_ARTICLE);

        List<Article> articles = response.getData();

        //Save isBookmarked state to articles
        for(int i = 0; i < articles.size(); ++i) {
            // Expects a non-null data list. Articles are compared by id with each bookmark, and
            // the inner loop breaks at the first match; 10 articles against 3 bookmarks take at
            // most 30 comparisons. Only true is ever set.
            for(int j = 0; j < HeadlinesApplication.bookmarkedArticles.size(); ++j) {
                if (articles.get(i).getId().equals(HeadlinesApplication.bookmarkedArticles.get(j).getId())) {
                    articles.get(i).setIsBookmarked(true);
                    break;
                }
            }
        }

        // Replaced rather than appended to, and done before the post so receivers reading
        // featuredArticles see this page.
        HeadlinesApplication.featuredArticles.clear();
        HeadlinesApplication.featuredArticles.addAll(response.getData());

        Logger.logVerbose("## Now passing articles to the receivers via EventBus");

        //Send it to the event bus
        ListEventBus.getInstance().post(response);
    }

    @Override
    public final void failure(RetrofitError error) {
        Logger.logDebug("Fetching of feeds under the 'latest' category failed.");
        error.printStackTrace();

        // The empty response keeps default fields: null data, article mode and category 0, the
        // same number this feed uses on success.
        ListEventBus.getInstance().post(new ArticleResponse());
    }
}
