/*
 * Sends debounced clicks to the activity's common onClick(View) method.
 */
package ph.com.calmebex.headlines.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DrawerLatestClickListener extends DebouncingOnClickListener {

    final ArticleListActivity$$ViewBinder binder;
    final ArticleListActivity activity;

    DrawerLatestClickListener(ArticleListActivity$$ViewBinder binder, ArticleListActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * Anything the shared handler throws propagates out of the click dispatch, since nothing here
     * catches it.
     */
    @Override public final void doClick(View view) {
        activity.onClick(view);
    }
}
