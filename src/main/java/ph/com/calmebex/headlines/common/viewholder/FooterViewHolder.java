/*
 * Holds the footer row of the article list, with its layout, two text views and a progress bar. A
 * click on the footer becomes a ListEventBus action. Clicks arrive through
 * FooterViewHolder$$ViewBinder and FooterClickListener.
 */
package ph.com.calmebex.headlines.common.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import events.bus.core.ListEventBus;

import ph.com.calmebex.headlines.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.headlines_article_list_footer_layout)
    public LinearLayout mLayoutFooter;
    @Bind(R.id.headlines_article_list_footer_textview_no_more_news)
    public TextView mTextViewNoMoreNews;
    @Bind(R.id.headlines_article_list_footer_textview_no_internet_access)
    public TextView mTextViewNoInternetConnection;
    @Bind(R.id.headlines_article_list_footer_progressbar_loading_older_feeds)
    public ProgressBar mProgressBarLoadingOlderFeeds;

    /**
     * Set by callers, not by this class. It starts false, so footer clicks do nothing until a
     * caller sets it to true.
     */
    public boolean noInternetVisible;

    public FooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.headlines_article_list_footer_layout)
    public void onClick(View view) {
        // Posts action 1 only while the flag is true. While it is false, the click is ignored.
        if (noInternetVisible)
            ListEventBus.getInstance().postAction(1);
    }
}
