package ph.com.calmebex.headlines.fragment;

import com.squareup.a.m;

final class ArticleImageLoadListener
  implements m
{
  final ArticleFragment fragment;

  ArticleImageLoadListener(ArticleFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void a() {
    // Hides the spinner once the image has loaded; the other callback leaves it unchanged.
    fragment.mProgressBarImageFetch.setVisibility(8);
  }

  @Override
  public final void b()
  {
  }
}
