/*
 * Binds the header's layout, cloud image and two text views into a HeaderViewHolder. It also
 * attaches a HeaderClickListener to the layout so clicks reach the holder's onClick. bind runs
 * from ButterKnife.bind in the holder's constructor, and unbind nulls the four fields.
 */
package ph.com.calmebex.headlines.common.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import ph.com.calmebex.headlines.R;

public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the click method, so a missing layout id
        // reports that both depend on it.
        view = finder.findRequiredView(source, R.id.headlines_article_list_header_no_internet_layout, "field 'mLayoutHeader' and method 'onClick'");
        target.mLayoutHeader = finder.castView(view, R.id.headlines_article_list_header_no_internet_layout, "field 'mLayoutHeader'");
        // Attached right after the layout lookup, while view still refers to the layout. The later
        // lookups overwrite view.
        view.setOnClickListener(
                new HeaderClickListener(this, target)
        );
        // Each remaining lookup fails with its quoted description if the id is absent or the view
        // has another type.
        view = finder.findRequiredView(source, R.id.headlines_no_internet_imageview_cloud_error, "field 'mImageViewCloud'");
        target.mImageViewCloud = finder.castView(view, R.id.headlines_no_internet_imageview_cloud_error, "field 'mImageViewCloud'");
        view = finder.findRequiredView(source, R.id.headlines_no_internet_textview_1, "field 'mTextView1'");
        target.mTextView1 = finder.castView(view, R.id.headlines_no_internet_textview_1, "field 'mTextView1'");
        view = finder.findRequiredView(source, R.id.headlines_no_internet_textview_2, "field 'mTextView2'");
        target.mTextView2 = finder.castView(view, R.id.headlines_no_internet_textview_2, "field 'mTextView2'");
    }

    /**
     * The listener set in bind stays on the layout after this call. setNoInternetVisible throws a
     * NullPointerException if called once mLayoutHeader is null.
     */
    @Override public void unbind(T target) {
        target.mLayoutHeader = null;
        target.mImageViewCloud = null;
        target.mTextView1 = null;
        target.mTextView2 = null;
    }
}
