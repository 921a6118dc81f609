package ph.com.calmebex.headlines.common.customview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import ph.com.calmebex.headlines.R;

/**
 * Assigns SocialShareDialog's two public button fields from views found by id in the dialog's
 * layout, and clears them again on unbind.
 */
public class SocialShareDialog$$ViewBinder<T extends ph.com.calmebex.headlines.common.customview.SocialShareDialog> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field, when the layout lacks this id, instead of
        // leaving the field null.
        view = finder.findRequiredView(source, R.id.button_dialog_facebook_share, "field 'facebookButton'");
        target.facebookButton = view;
        view = finder.findRequiredView(source, R.id.button_dialog_twitter_share, "field 'twitterButton'");
        target.twitterButton = view;
    }

    @Override
    public void unbind(T target) {
        target.facebookButton = null;
        target.twitterButton = null;
    }
}
