package ph.com.calmebex.headlines.adapter;

import android.view.View;

import com.squareup.picasso.Callback;

import ph.com.calmebex.headlines.common.viewholder.ArticleViewHolder;

/**
 * Picasso callback for a row's banner: the progress bar goes once the image is in, or once the
 * load has failed.
 */
final class RowBannerLoadCallback implements Callback {
    final ArticleAdapter adapter;
    final ArticleViewHolder holder;

    RowBannerLoadCallback(ArticleAdapter adapter, ArticleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * The bar is hidden on failure too, so a failed load does not leave it spinning over the row.
     */
    @Override public void onError() {
        holder.progressBar.setVisibility(View.GONE);
    }
}
