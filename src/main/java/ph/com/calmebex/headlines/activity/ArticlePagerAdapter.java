/*
 * Backs the article pager with two lists kept in step: the articles, and one pre-built fragment
 * per article. Each fragment is a VideoFragment when the article has video enabled and an
 * ArticleFragment otherwise. The pager reads pages and their count straight from the fragment
 * list.
 */
package ph.com.calmebex.headlines.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import ph.com.calmebex.headlines.fragment.ArticleFragment;
import ph.com.calmebex.headlines.fragment.VideoFragment;
import ph.com.calmebex.headlines.model.Article;

final class ArticlePagerAdapter extends FragmentStatePagerAdapter {

    final List<Fragment> fragments;
    final List<Article> articles;

    public ArticlePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        articles = new ArrayList<>();
    }

    /**
     * The parameter shadows the field, so this.articles is the stored list and the loop walks the
     * incoming one. The pager sees new pages only after notifyDataSetChanged, which this method
     * does not call.
     */
    public final void addArticles(List<Article> articles) {
        this.articles.addAll(articles);

        for (Article article : articles) {
            if (article.getVideoEnabled()) {
                fragments.add(VideoFragment.newInstance(article));
            } else {
                fragments.add(ArticleFragment.newInstance(article));
            }
        }
    }

    /**
     * pos must lie in 0..size or addAll throws. Raising pos after each insert keeps the input
     * order: inserting [A, B] at 1 into [x, y] gives [x, A, B, y] in both lists.
     */
    public final void insertArticles(int pos, List<Article> articles) {
        this.articles.addAll(pos, articles);

        for (Article article : articles) {
            if (article.getVideoEnabled()) {
                fragments.add(pos, VideoFragment.newInstance(article));
            } else {
                fragments.add(pos, ArticleFragment.newInstance(article));
            }
            pos++;
        }
    }

    @Override public final Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override public final int getCount() {
        return fragments.size();
    }
}
