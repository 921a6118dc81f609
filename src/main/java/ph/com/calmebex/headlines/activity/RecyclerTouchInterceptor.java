/*
 * Hides the live stream messages whenever a touch reaches the article list while not all items are
 * visible, without ever taking over the touch.
 */
package ph.com.calmebex.headlines.activity;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

final class RecyclerTouchInterceptor implements RecyclerView.OnItemTouchListener {

    final ArticleListActivity activity;

    RecyclerTouchInterceptor(ArticleListActivity activity) {
        this.activity = activity;
    }

    @Override public final boolean onInterceptTouchEvent(RecyclerView recyclerview,
            MotionEvent motionevent) {
        // Returning false in both branches leaves the gesture with the RecyclerView and its
        // children. As a result, RecyclerView never calls this listener's onTouchEvent.
        if (!activity.areAllItemsVisible()) {
            activity.hideLiveStreamMessages();
            return false;
        } else {
            return false;
        }
    }

    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public final void onTouchEvent(RecyclerView recyclerview,
            MotionEvent motionevent) {
    }
}
