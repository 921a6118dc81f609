/*
 * Shares articles to Twitter through the web tweet intent shown in a WebView dialog. initTwitter
 * registers the Twitter kit with Fabric using keys from SecretStrings. showShareDialog builds the
 * intent URL with buildShareUrl and hands it to a TwitterWebViewClient, which closes the dialog
 * once a tweet completes.
 */
package ph.com.calmebex.headlines.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import ph.com.calmebex.headlines.R;
import ph.com.calmebex.headlines.common.crypto.SecretStrings;
import ph.com.calmebex.headlines.model.Article;

public final class TwitterShare {

    public static TweetComposer tweetComposer;

    public static void initTwitter(Context context) {
        // TwitterAuthConfig takes the consumer key, then the consumer secret, so decryptedB and
        // decryptedA must stay in this order.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(SecretStrings.decryptedB, SecretStrings.decryptedA);
        Fabric.with(context, new Twitter(authConfig));
    }

    public static void showShareDialog(final Context context, final Article article) {
        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.headlines_layout_twitter_webview);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final WebView webView = (WebView) dialog.findViewById(R.id.webview_twitter_share_dialog);
        final ImageView exitButton = (ImageView) dialog.findViewById(R.id.imageview_twitter_share_exit);

        String url;
        if (article == null) {
            url = TwitterShare.buildShareUrl(null);
        } else {
            url = TwitterShare.buildShareUrl(article);
        }

        webView.loadUrl(url);
        // The client keeps the share URL so it can load it again when the page lands on the mobile
        // home page.
        webView.setWebViewClient(new TwitterWebViewClient(exitButton, dialog, context, webView, url));

        exitButton.setOnClickListener(new DismissOnClick(dialog));

        dialog.show();
    }

    public static boolean isTwitterInstalled(Context context) {
        boolean installed = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Throws NameNotFoundException when the package is absent, which leaves installed
            // false.
            packageManager.getApplicationInfo("com.twitter.android", 0);

            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed
        }

        return installed;
    }

    /**
     * Builds the tweet intent URL; a {@code null} article gives the app's promo text.
     */
    private static String buildShareUrl(final Article article) {
        // Worked example: the title "Rain #PH | Alert" becomes "Rain+%23PH+-+Alert". It is then
        // quoted and followed by a literal space and the link, which is appended unencoded. Only
        // spaces, hashes and pipes are rewritten, so characters such as "&" pass through
        // unchanged.
        String title;

        if (article != null) {
            title = article.getTitle();

            // Spaces become "+"
            title = title.replace(" ", "+");

            // Encode hashtags
            title = title.replace("#", "%23");

            // Pipes become dashes
            title = title.replace("|", "-");

            // Wrap the title in double quotes; the space before the link stays as it is
            title = "\"" + title + "\" ";

            title = title + article.getLink();
        } else {
            // With no article the tweet is fixed promotional text with a store link, and its
            // spaces also become "+".
            title = ("Download Headlines now! Get the latest stories from top news sites, all " +
                            "in" +
                                " one " +
                                "place. https://play.google.com/store/apps/details?id=ph.com.calmebex" +
                            ".headlines").replace(" ", "+");
        }


        Log.d("--", "https://twitter.com/intent/tweet?text=" + title );
        return "https://twitter.com/intent/tweet?text=" + title ;
    }
}
