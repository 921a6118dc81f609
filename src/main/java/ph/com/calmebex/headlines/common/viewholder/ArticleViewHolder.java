/*
 * Holds the views of one article row in a RecyclerView list so an adapter can fill them without
 * repeated lookups. The constructor hands the row view to ButterKnife, which runs
 * ArticleViewHolder$$ViewBinder to assign every @Bind field from its id. The fields are public so
 * adapters and listeners such as BookmarkClickListener can reach them directly.
 */
package ph.com.calmebex.headlines.common.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ph.com.calmebex.headlines.R;

public class ArticleViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.headlines_framelayout_article)
    public FrameLayout rowContainer;
    @Bind(R.id.headlines_article_layout_text)
    public LinearLayout textContainer;
    @Bind(R.id.headlines_article_imageview_bookmark)
    public ImageView imageViewBookmark;
    @Bind(R.id.headlines_article_imageview_bilang_pilipino_category_option)
    public ImageView imageViewBilangPilipinoOption;
    @Bind(R.id.headlines_article_imageview_banner)
    public ImageView imageViewBanner;
    @Bind(R.id.headlines_article_textview_title)
    public TextView textViewTitle;
    @Bind(R.id.headlines_article_textview_category)
    public TextView textViewCategory;
    @Bind(R.id.headlines_article_textview_dot)
    public TextView textViewDot;
    @Bind(R.id.headlines_article_textview_source)
    public TextView textViewSource;
    /**
     * Bound to the published_at id even though the field is called textViewReleaseDate.
     */
    @Bind(R.id.headlines_article_textview_published_at)
    public TextView textViewReleaseDate;

    @Bind(R.id.headlines_article_banner_container)
    public RelativeLayout relativeLayoutBannerContainer;
    @Bind(R.id.headlines_article_textview_excerpt)
    public TextView textViewExcerpt;
    @Bind(R.id.headlines_article_on_list_progressbar_image_fetch)
    public ProgressBar progressBar;

    /**
     * The fields are assigned only when ButterKnife.bind runs after super returns. itemView must
     * contain all thirteen ids, or construction fails here.
     */
    public ArticleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
