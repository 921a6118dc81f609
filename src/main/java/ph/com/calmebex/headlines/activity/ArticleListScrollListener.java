/*
 * Watches the article list as it scrolls. Near the top in category 6 it refreshes the live stream
 * status, and near the bottom it loads more articles; both paths then update the toolbar scroll
 * flags. While a live stream fetch is pending, it shows the availability message only once
 * scrolling stops.
 */
package ph.com.calmebex.headlines.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ph.com.calmebex.headlines.HeadlinesApplication;

final class ArticleListScrollListener extends RecyclerView.OnScrollListener {

    final ArticleListActivity activity;

    ArticleListScrollListener(ArticleListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onScrolled(RecyclerView recyclerview, int dx, int dy) {
        // the live stream status only applies to category 6; it is checked again when the list is
        // scrolled up (dy < 0) to its top
        if (activity.mLayoutManager.findFirstVisibleItemPosition() == 0 && dy < 0 && activity.mLayoutManager.
                getChildAt(0).getTop() >= 0
                && 6 == HeadlinesApplication.selectedCategory) {
            activity.fetchLiveStreamStatus();
            activity.updateToolbarScrollFlags();
        }
        // Fires once the last attached row is at least the second-to-last item. For example, with
        // 5 children, the first visible at 16 and 22 items, 5 + 17 = 22 ≥ 22, even though item 21
        // is not yet on screen. This check runs on each callback, independent of the first one.
        if (activity.mLayoutManager.getChildCount() + (activity.mLayoutManager.findFirstVisibleItemPosition() + 1)
                >= activity.mLayoutManager.getItemCount()) {
            activity.fetchArticleDataFromNetwork();
            activity.updateToolbarScrollFlags();
        }
    }

    public final void onScrollStateChanged(RecyclerView recyclerview, int newState) {
        super.onScrollStateChanged(recyclerview, newState);
        if (6 == HeadlinesApplication.selectedCategory
                && activity.mFetchingLiveStream) {
            // A new state of 0 is RecyclerView.SCROLL_STATE_IDLE, so the message appears once the
            // list settles and is hidden while it is dragged or flinging.
            if (newState == 0) {
                activity.mTextViewMessageLiveStreamAvailable.setVisibility(View.VISIBLE);
            } else {
                activity.mTextViewMessageLiveStreamAvailable.setVisibility(View.GONE);
            }
        }
    }
}
