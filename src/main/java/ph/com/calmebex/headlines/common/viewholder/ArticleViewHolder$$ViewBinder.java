/*
 * Looks up each view of an article row by its resource id, stores it in the matching public field
 * of an ArticleViewHolder, and clears those fields again on unbind. ButterKnife.bind in the
 * holder's constructor finds this class by the holder's class name and calls bind with the row's
 * root view as source. unbind is the reverse pass. Both methods must cover the same thirteen
 * fields, so a view added to the holder needs a lookup in bind and a null assignment in unbind.
 */
package ph.com.calmebex.headlines.common.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import ph.com.calmebex.headlines.R;

public class ArticleViewHolder$$ViewBinder<T extends ArticleViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with the quoted field description if the id
   * is absent from the source layout. castView fails the same way if the found view is not of the
   * field's type. A layout missing any of these ids therefore stops binding at the first missing
   * one, and the fields after it stay unset.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    // One variable serves every lookup, and only the cast result is kept in the target.
    View view;
    view = finder.findRequiredView(source, R.id.headlines_framelayout_article, "field 'rowContainer'");
    target.rowContainer = finder.castView(view, R.id.headlines_framelayout_article, "field 'rowContainer'");
    view = finder.findRequiredView(source, R.id.headlines_article_layout_text, "field 'textContainer'");
    target.textContainer = finder.castView(view, R.id.headlines_article_layout_text, "field 'textContainer'");
    view = finder.findRequiredView(source, R.id.headlines_article_imageview_bookmark, "field 'imageViewBookmark'");
    target.imageViewBookmark = finder.castView(view, R.id.headlines_article_imageview_bookmark, "field 'imageViewBookmark'");
    // castView takes its target type from the field, here ImageView. If this id pointed to another
    // widget type, binding would fail at this cast rather than later in the adapter.
    view = finder.findRequiredView(source, R.id.headlines_article_imageview_bilang_pilipino_category_option, "field 'imageViewBilangPilipinoOption'");
    target.imageViewBilangPilipinoOption = finder.castView(view, R.id.headlines_article_imageview_bilang_pilipino_category_option, "field 'imageViewBilangPilipinoOption'");
    view = finder.findRequiredView(source, R.id.headlines_article_imageview_banner, "field 'imageViewBanner'");
    target.imageViewBanner = finder.castView(view, R.id.headlines_article_imageview_banner, "field 'imageViewBanner'");
    view = finder.findRequiredView(source, R.id.headlines_article_textview_title, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.headlines_article_textview_title, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.headlines_article_textview_category, "field 'textViewCategory'");
    target.textViewCategory = finder.castView(view, R.id.headlines_article_textview_category, "field 'textViewCategory'");
    view = finder.findRequiredView(source, R.id.headlines_article_textview_dot, "field 'textViewDot'");
    target.textViewDot = finder.castView(view, R.id.headlines_article_textview_dot, "field 'textViewDot'");
    view = finder.findRequiredView(source, R.id.headlines_article_textview_source, "field 'textViewSource'");
    target.textViewSource = finder.castView(view, R.id.headlines_article_textview_source, "field 'textViewSource'");
    // The id names the publish time while the field is called textViewReleaseDate. The quoted
    // description uses the field name, so error messages name the field.
    view = finder.findRequiredView(source, R.id.headlines_article_textview_published_at, "field 'textViewReleaseDate'");
    target.textViewReleaseDate = finder.castView(view, R.id.headlines_article_textview_published_at, "field 'textViewReleaseDate'");
    view = finder.findRequiredView(source, R.id.headlines_article_banner_container, "field 'relativeLayoutBannerContainer'");
    target.relativeLayoutBannerContainer = finder.castView(view, R.id.headlines_article_banner_container, "field 'relativeLayoutBannerContainer'");
    view = finder.findRequiredView(source, R.id.headlines_article_textview_excerpt, "field 'textViewExcerpt'");
    target.textViewExcerpt = finder.castView(view, R.id.headlines_article_textview_excerpt, "field 'textViewExcerpt'");
    view = finder.findRequiredView(source, R.id.headlines_article_on_list_progressbar_image_fetch, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.headlines_article_on_list_progressbar_image_fetch, "field 'progressBar'");
  }

  /**
   * Sets every field bound above back to null so the holder no longer references the row's views.
   * After this call, any of these fields read through the holder is null.
   */
  @Override public void unbind(T target) {
    target.rowContainer = null;
    target.textContainer = null;
    target.imageViewBookmark = null;
    target.imageViewBilangPilipinoOption = null;
    target.imageViewBanner = null;
    target.textViewTitle = null;
    target.textViewCategory = null;
    target.textViewDot = null;
    target.textViewSource = null;
    target.textViewReleaseDate = null;
    target.relativeLayoutBannerContainer = null;
    target.textViewExcerpt = null;
    target.progressBar = null;
  }
}
