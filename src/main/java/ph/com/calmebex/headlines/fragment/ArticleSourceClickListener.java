/*
 * Click handler for the view-source button: the ButterKnife debouncing base drops extra taps made
 * in quick succession, and doClick forwards the remaining ones to ArticleFragment.onClick.
 */
package ph.com.calmebex.headlines.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ArticleSourceClickListener extends DebouncingOnClickListener {
  final ArticleFragment$$ViewBinder binder;
  final ArticleFragment target;

  ArticleSourceClickListener(ArticleFragment$$ViewBinder binder, ArticleFragment fragment) {
    this.binder = binder;
    target = fragment;
  }

  @Override
  public final void doClick(View view) {
    target.onClick(view);
  }
}
