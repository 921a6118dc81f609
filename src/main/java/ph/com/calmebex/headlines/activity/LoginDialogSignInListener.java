package ph.com.calmebex.headlines.activity;

import android.content.DialogInterface;

/**
 * The login dialog's sign-in button: goes on to the screen's sign in.
 */
final class LoginDialogSignInListener implements DialogInterface.OnClickListener {

    final ArticleListActivity activity;

    LoginDialogSignInListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    /**
     * Neither the dialog nor which is read, so any button this listener is set on signs in.
     */
    @Override public final void onClick(DialogInterface dialog, int which) {
        activity.onSignInClick();
    }
}
