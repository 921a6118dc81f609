/*
 * Delivers debounced clicks to ArticleListActivity.onClick; the binder and activity are fixed at
 * construction.
 */
package ph.com.calmebex.headlines.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DrawerEditProfileClickListener extends DebouncingOnClickListener {

    final ArticleListActivity$$ViewBinder binder;
    final ArticleListActivity activity;

    DrawerEditProfileClickListener(ArticleListActivity$$ViewBinder binder, ArticleListActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * A click that lands before the previous debounced click has been handled never reaches this
     * method.
     */
    @Override public final void doClick(View view) {
        activity.onClick(view);
    }
}
