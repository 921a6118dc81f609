/*
 * Binds the four footer views of the article list into a FooterViewHolder and routes the footer
 * layout's click to the holder's onClick through a FooterClickListener. ButterKnife.bind in the
 * holder's constructor runs bind with the row view as source. unbind clears the fields but leaves
 * the click listener on the layout view.
 */
package ph.com.calmebex.headlines.common.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import ph.com.calmebex.headlines.R;

public class FooterViewHolder$$ViewBinder<T extends FooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing layout id reports
    // that both depend on it.
    view = finder.findRequiredView(source, R.id.headlines_article_list_footer_layout, "field 'mLayoutFooter' and method 'onClick'");
    target.mLayoutFooter = finder.castView(view, R.id.headlines_article_list_footer_layout, "field 'mLayoutFooter'");
    // The listener is attached right after the cast, while view still holds the layout. If this
    // call moved below the next lookup, it would attach to the wrong view.
    view.setOnClickListener(
      new FooterClickListener(this, target)
    );
    view = finder.findRequiredView(source, R.id.headlines_article_list_footer_textview_no_more_news, "field 'mTextViewNoMoreNews'");
    target.mTextViewNoMoreNews = finder.castView(view, R.id.headlines_article_list_footer_textview_no_more_news, "field 'mTextViewNoMoreNews'");
    view = finder.findRequiredView(source, R.id.headlines_article_list_footer_textview_no_internet_access, "field 'mTextViewNoInternetConnection'");
    target.mTextViewNoInternetConnection = finder.castView(view, R.id.headlines_article_list_footer_textview_no_internet_access, "field 'mTextViewNoInternetConnection'");
    view = finder.findRequiredView(source, R.id.headlines_article_list_footer_progressbar_loading_older_feeds, "field 'mProgressBarLoadingOlderFeeds'");
    target.mProgressBarLoadingOlderFeeds = finder.castView(view, R.id.headlines_article_list_footer_progressbar_loading_older_feeds, "field 'mProgressBarLoadingOlderFeeds'");
  }

  /**
   * Only the fields are cleared. The click listener set in bind stays on the layout view and still
   * refers to the target.
   */
  @Override public void unbind(T target) {
    target.mLayoutFooter = null;
    target.mTextViewNoMoreNews = null;
    target.mTextViewNoInternetConnection = null;
    target.mProgressBarLoadingOlderFeeds = null;
  }
}
