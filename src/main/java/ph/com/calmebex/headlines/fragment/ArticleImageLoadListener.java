/*
 * Picasso callback for the banner: a successful load hides the progress spinner, while a failed
 * load leaves both views as they are.
 */
package ph.com.calmebex.headlines.fragment;

import android.view.View;

import com.squareup.picasso.Callback;

final class ArticleImageLoadListener
  implements Callback
{
  final ArticleFragment fragment;

  ArticleImageLoadListener(ArticleFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess() {
    fragment.mProgressBarImageFetch.setVisibility(View.GONE);
  }

  @Override
  public final void onError()
  {
  }
}
