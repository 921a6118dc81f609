package ph.com.calmebex.headlines.adapter;

import android.content.Intent;
import android.view.View;

import ph.com.calmebex.headlines.activity.ArticleActivity;

/**
 * A row tap: opens the article screen on this row's article, paging through the current list.
 */
final class ArticleOpenClickListener implements View.OnClickListener {
    final ArticleAdapter adapter;
    /**
     * The row index, as it was when this listener was made.
     */
    final int position;

    ArticleOpenClickListener(ArticleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, ArticleActivity.class);
        // Only the index travels in the intent, not the article itself.
        intent.putExtra(ArticleActivity.EXTRA_POSITION, position);
        adapter.context.startActivity(intent);
    }
}
