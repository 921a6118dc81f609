package ph.com.calmebex.headlines.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import ph.com.calmebex.headlines.R;

/**
 * Untitled dialog that shows the share layout and exposes its two share buttons as public fields.
 * It sets no click listeners itself.
 */
public class SocialShareDialog extends Dialog {

    @Bind(R.id.button_dialog_facebook_share) public View facebookButton;
    @Bind(R.id.button_dialog_twitter_share) public View twitterButton;

    public SocialShareDialog(Context context) {
        super(context);

        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.headlines_layout_share_dialog);
        ButterKnife.bind(this);
    }

}
