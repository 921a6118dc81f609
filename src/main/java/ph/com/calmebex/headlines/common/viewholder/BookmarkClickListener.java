/*
 * Forwards a click on whatever view it is set on to a PositionListener, as the current adapter
 * position of its ArticleViewHolder.
 */
package ph.com.calmebex.headlines.common.viewholder;

import android.view.View;

import ph.com.calmebex.headlines.adapter.PositionListener;

public final class BookmarkClickListener implements View.OnClickListener {
    final ArticleViewHolder articleHolder;
    final PositionListener listener;

    public BookmarkClickListener(ArticleViewHolder holder, PositionListener listener) {
        this.articleHolder = holder;
        this.listener = listener;
    }

    @Override public final void onClick(View view) {
        // The position is read at click time, not at construction, so it follows the row as it
        // moves. It can be RecyclerView.NO_POSITION (-1), which is passed on unchanged.
        this.listener.onPositionSelected(articleHolder.getAdapterPosition());
    }
}
