/*
 * Forwards debounced clicks to ArticleListActivity.onSignUpClick, discarding the view argument.
 */
package ph.com.calmebex.headlines.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SignUpClickListener extends DebouncingOnClickListener {

    final ArticleListActivity$$ViewBinder binder;
    final ArticleListActivity activity;

    SignUpClickListener(ArticleListActivity$$ViewBinder binder, ArticleListActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * The base class shares its debounce flag with every other such listener, so this can be
     * skipped right after another click.
     */
    @Override public final void doClick(View view) {
        activity.onSignUpClick();
    }
}
