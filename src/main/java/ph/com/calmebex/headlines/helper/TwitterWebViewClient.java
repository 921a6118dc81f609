package ph.com.calmebex.headlines.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Watches page loads in the share dialog's WebView. It reveals the exit button, closes the dialog
 * when a tweet completes and restarts the share after a redirect to the home page.
 */
final class TwitterWebViewClient extends WebViewClient {
    final ImageView exitButton;
    final Dialog dialog;
    final Context context;
    final WebView webView;
    final String shareUrl;

    TwitterWebViewClient(ImageView exitButton, Dialog dialog, Context context, WebView webView, String shareUrl) {
        this.exitButton = exitButton;
        this.dialog = dialog;
        this.context = context;
        this.webView = webView;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        exitButton.setVisibility(View.VISIBLE);

        // Every finished page shows the exit button. A URL containing the completion path also
        // dismisses the dialog and shows a toast.
        if (url.contains("intent/tweet/complete?")) {
            dialog.dismiss();
            Toast.makeText(context, "Tweeted successfully!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Exact string match, so a home URL with any extra path or query is not caught. Reloading
        // the stored share URL returns the user to the prefilled tweet.
        if (url.equals("https://mobile.twitter.com/")) {
            webView.loadUrl(shareUrl);
        }
    }
}
