/*
 * Answers a swipe-to-refresh gesture by asking the list activity to fetch articles for the
 * category held in HeadlinesApplication.selectedCategory.
 */
package ph.com.calmebex.headlines.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import ph.com.calmebex.headlines.HeadlinesApplication;

final class ArticleListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ArticleListActivity activity;

    ArticleListRefreshListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    /**
     * The static category is read on each refresh, so a category chosen after construction is the
     * one used.
     */
    @Override public final void onRefresh() {
        activity.fetchArticleDataLocallyThenNetwork(HeadlinesApplication.selectedCategory);
    }
}
