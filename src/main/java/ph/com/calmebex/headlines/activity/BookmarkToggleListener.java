/*
 * For a logged-in user, toggles the bookmark flag of the article at a tapped position, mirrors the
 * change in HeadlinesApplication's bookmark store and redraws the list. A user who is not logged
 * in gets a login dialog instead.
 */
package ph.com.calmebex.headlines.activity;

import app.logging.Logger;

import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.adapter.PositionListener;
import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.headlines.helper.DialogFactory;
import ph.com.calmebex.headlines.helper.SessionPrefs;

final class BookmarkToggleListener implements PositionListener {

    final ArticleListActivity activity;

    BookmarkToggleListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    @Override public final void onPositionSelected(int position) {
        // getInstance is called for its effect before the static isLoggedIn check; its return
        // value is dropped.
        SessionPrefs.getInstance(activity.mContext);
        if (SessionPrefs.isLoggedIn()) {
            Logger.logDebug("BOOKMARK ARTICLE " + position);

            // position indexes activity.mArticles directly, so it must lie within that list's
            // range.
            Article bookmarkedArticle = activity.mArticles.get(position);

            if (bookmarkedArticle.getIsBookmarked()) {
                bookmarkedArticle.setIsBookmarked(false);
                HeadlinesApplication.removeBookmark(bookmarkedArticle);
            } else {
                bookmarkedArticle.setIsBookmarked(true);
                HeadlinesApplication.addBookmark(bookmarkedArticle);
            }
            // notifyDataSetChanged rebinds every row, not just the toggled one.
            activity.mArticleAdapter.notifyDataSetChanged();
            Logger.logDebug("BOOKMARK all articles mList: " + HeadlinesApplication.bookmarkedArticles.size());
        } else {
            Logger.logDebug("User needs to login before bookmarking :)");
            DialogFactory.showLoginDialog(activity.mDialog);
        }
    }
}
