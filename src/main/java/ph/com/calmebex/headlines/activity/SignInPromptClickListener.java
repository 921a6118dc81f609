/*
 * Calls ArticleListActivity.onSignInClick for each click that passes Butter Knife's debounce.
 */
package ph.com.calmebex.headlines.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SignInPromptClickListener extends DebouncingOnClickListener {

    final ArticleListActivity$$ViewBinder binder;
    final ArticleListActivity activity;

    SignInPromptClickListener(ArticleListActivity$$ViewBinder binder, ArticleListActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    /**
     * The view argument is dropped, since onSignInClick takes no parameters.
     */
    @Override public final void doClick(View view) {
        activity.onSignInClick();
    }
}
