/*
 * Reports the outcome of a Facebook share from the article screen as a short Snackbar on the
 * activity's main layout. Each of the three callbacks builds the Snackbar, finds its text view by
 * the snackbar_text id and colors the text white before showing it. Only onSuccess can replace the
 * text after it is built.
 */
package ph.com.calmebex.headlines.activity;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import ph.com.calmebex.headlines.R;

final class ArticleShareListener implements FacebookCallback<Sharer.Result> {

    final ArticleActivity activity;

    ArticleShareListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override public final void onSuccess(Sharer.Result result) {
        Snackbar snackbar =
                Snackbar.make(activity.mMainLayout, "You have successfully shared this article!", Snackbar.LENGTH_SHORT);
        // The cast expects the Snackbar's view to hold a TextView under that id; if the lookup
        // finds nothing, the next call throws.
        TextView text = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        text.setTextColor(ContextCompat.getColor(activity, R.color.white));

        // A result whose post id is null replaces the success text with "Share Canceled!"; the
        // Snackbar is still shown either way.
        if (result.getPostId() == null) {
            text.setText("Share Canceled!");
        }
        text.setTextColor(ContextCompat.getColor(activity, R.color.white));
        snackbar.show();
    }

    @Override public final void onCancel() {
        Snackbar snackbar = Snackbar.make(activity.mMainLayout, "Share canceled.", Snackbar.LENGTH_SHORT);
        TextView text = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        text.setTextColor(ContextCompat.getColor(activity, R.color.white));
        snackbar.show();
    }

    /**
     * The stack trace goes to standard error before the failure message is shown, and nothing is
     * rethrown.
     */
    @Override public final void onError(FacebookException e) {
        e.printStackTrace();
        Snackbar snackbar = Snackbar.make(activity.mMainLayout, "Share failed.", Snackbar.LENGTH_SHORT);
        TextView text = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        text.setTextColor(ContextCompat.getColor(activity, R.color.white));
        snackbar.show();
    }
}
