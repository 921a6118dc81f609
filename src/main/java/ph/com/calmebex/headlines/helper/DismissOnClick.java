/*
 * Click listener that dismisses the dialog given at construction, whichever view was clicked.
 */
package ph.com.calmebex.headlines.helper;

import android.app.Dialog;
import android.view.View;

final class DismissOnClick implements View.OnClickListener {
    final Dialog dialog;

    DismissOnClick(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
