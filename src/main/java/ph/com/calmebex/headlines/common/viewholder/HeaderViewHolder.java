/*
 * Holds the list header that carries a no-internet layout, and lets callers show or hide that
 * layout with setNoInternetVisible. When the layout is clicked, it posts action 0 to ListEventBus.
 * Clicks reach onClick through HeaderViewHolder$$ViewBinder and HeaderClickListener.
 */
package ph.com.calmebex.headlines.common.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import events.bus.core.ListEventBus;

import ph.com.calmebex.headlines.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.headlines_article_list_header_no_internet_layout)
    public LinearLayout mLayoutHeader;
    @Bind(R.id.headlines_no_internet_imageview_cloud_error)
    public ImageView mImageViewCloud;
    @Bind(R.id.headlines_no_internet_textview_1)
    public TextView mTextView1;
    @Bind(R.id.headlines_no_internet_textview_2)
    public TextView mTextView2;

    /**
     * setNoInternetVisible keeps this equal to the layout's visibility, and nothing in this class
     * reads it.
     */
    public boolean noInternetVisible;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.headlines_article_list_header_no_internet_layout)
    public void onClick(View view) {
        ListEventBus.getInstance().postAction(0);
    }

    /**
     * Hides with GONE rather than INVISIBLE, so the hidden layout takes no space in the row.
     * Calling this before binding or after unbind throws, because mLayoutHeader is then null.
     */
    public final void setNoInternetVisible(boolean visible) {
        if (visible) {
            mLayoutHeader.setVisibility(View.VISIBLE);
            noInternetVisible = true;
        } else {
            mLayoutHeader.setVisibility(View.GONE);
            noInternetVisible = false;
        }
    }
}
