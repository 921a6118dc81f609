package ph.com.calmebex.headlines.helper;

import android.app.AlertDialog;

import ph.com.calmebex.headlines.R;

/**
 * Shows the app's prepared dialogs.
 */
public final class DialogFactory {

    /**
     * Static methods only; there are no instances.
     */
    private DialogFactory() {
    }

    /**
     * Shows the screen's login dialog (its buttons are set by the screen) asking to sign in first;
     * a dialog already showing is left as it is.
     */
    public static void showLoginDialog(AlertDialog dialog) {
        if (dialog.isShowing()) return;
        // The title and message are set on every show, so the screen need only set the buttons.
        dialog.setTitle(R.string.headlines_login_dialog_title);
        dialog.setMessage(dialog.getContext().getString(R.string.headlines_login_dialog_message));
        dialog.show();
    }
}
