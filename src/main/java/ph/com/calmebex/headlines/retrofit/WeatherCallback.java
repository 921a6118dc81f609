/*
 * Handles the reply for the weather feed by tagging it as category 5 in article mode, marking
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

final class WeatherCallback implements Callback {
    final HeadlinesApiClient owner;

    WeatherCallback(HeadlinesApiClient client) {
        this.owner = client;
    }

    @Override
    public final void success(Object result, Response httpResponse) {
        ArticleResponse response = (ArticleResponse) result;

        response.setListCategory(5);
        response.setMode(ArticleResponse.RESPONSE_MODE_ARTICLE);

        List<Article> articles = response.getData();
        // Expects a non-null data list. Each article is compared by id with every bookmark until
        // the first match; 8 articles against 3 bookmarks take at most 24 comparisons. The flag is
        // only ever set to true.
        for(int i = 0; i < articles.size(); ++i) {
            for(int j = 0; j < HeadlinesApplication.bookmarkedArticles.size(); ++j) {
                if (articles.get(i).getId().equals(HeadlinesApplication.bookmarkedArticles.get(j).getId())) {
                    articles.get(i).setIsBookmarked(true);
                    break;
                }
            }
        }

        // Replaced wholesale before posting, so the shared list holds just this page when
        // receivers handle the event.
        HeadlinesApplication.featuredArticles.clear();
        HeadlinesApplication.featuredArticles.addAll(response.getData());
        Logger.logVerbose("## Now passing articles to the receivers via EventBus");

        ListEventBus.getInstance().post(response);

    }

    @Override
    public final void failure(RetrofitError error) {
        Logger.logDebug("Fetching of feeds under the 'weather' category failed.");
        error.printStackTrace();

        // The empty response keeps default fields: null data, category 0 and article mode.
        ListEventBus.getInstance().post(new ArticleResponse());
    }

}
