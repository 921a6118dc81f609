/*
 * Connects ArticleFragment to its inflated layout: bind looks up each required view by id in the
 * given source, casts it to the field's type and stores it on the fragment, then wires the
 * view-source button to the fragment's onClick; unbind clears the same eight view fields once the
 * views are released.
 */
package ph.com.calmebex.headlines.fragment;

import android.view.View;

import butterknife.ButterKnife;

import ph.com.calmebex.headlines.R;

public class ArticleFragment$$ViewBinder<T extends ph.com.calmebex.headlines.fragment.ArticleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted description when the layout has no
    // view with that id, so every id here must exist in the article layout.
    view = finder.findRequiredView(source, R.id.headlines_article_imageview_banner, "field 'mImageViewBanner'");
    target.mImageViewBanner = finder.castView(view, R.id.headlines_article_imageview_banner, "field 'mImageViewBanner'");
    view = finder.findRequiredView(source, R.id.headlines_article_progressbar_image_fetch, "field 'mProgressBarImageFetch'");
    target.mProgressBarImageFetch = finder.castView(view, R.id.headlines_article_progressbar_image_fetch, "field 'mProgressBarImageFetch'");
    view = finder.findRequiredView(source, R.id.headlines_article_textview_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.headlines_article_textview_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.headlines_article_textview_category, "field 'mTextViewCategory'");
    target.mTextViewCategory = finder.castView(view, R.id.headlines_article_textview_category, "field 'mTextViewCategory'");
    view = finder.findRequiredView(source, R.id.headlines_article_textview_source, "field 'mTextViewSource'");
    target.mTextViewSource = finder.castView(view, R.id.headlines_article_textview_source, "field 'mTextViewSource'");
    view = finder.findRequiredView(source, R.id.headlines_article_textview_author, "field 'mTextViewAuthor'");
    target.mTextViewAuthor = finder.castView(view, R.id.headlines_article_textview_author, "field 'mTextViewAuthor'");
    view = finder.findRequiredView(source, R.id.headlines_article_textview_published_at, "field 'mTextViewPublishedAt'");
    target.mTextViewPublishedAt = finder.castView(view, R.id.headlines_article_textview_published_at, "field 'mTextViewPublishedAt'");
    view = finder.findRequiredView(source, R.id.headlines_article_textview_body, "field 'mTextViewBody'");
    target.mTextViewBody = finder.castView(view, R.id.headlines_article_textview_body, "field 'mTextViewBody'");
    // Only the button's click is bound, not a field, and taps go through
    // ArticleSourceClickListener's debouncing before reaching ArticleFragment.onClick.
    view = finder.findRequiredView(source, R.id.headlines_article_button_view_source, "method 'onClick'");
    view.setOnClickListener(new ArticleSourceClickListener(this, target));
  }

  /**
   * Nulling the fields after the view is destroyed lets the views be collected; the fragment must
   * not touch them until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mImageViewBanner = null;
    target.mProgressBarImageFetch = null;
    target.mTextViewTitle = null;
    target.mTextViewCategory = null;
    target.mTextViewSource = null;
    target.mTextViewAuthor = null;
    target.mTextViewPublishedAt = null;
    target.mTextViewBody = null;
  }
}
