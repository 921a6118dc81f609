/*
 * Turns a list of articles into RecyclerView rows, using one header holder and one footer holder
 * that the owner supplies through public fields. getItemViewType picks 0 for the loading header, 1
 * for an article row and 2 for the footer, and onCreateViewHolder inflates a new row for type 1
 * but hands back the shared holders for 0 and 2. onBindViewHolder fills a row from
 * articles.get(position) and styles it by HeadlinesApplication.selectedCategory, re-theming the
 * shared header and footer on every article bind as well. The header and footer helpers at the end
 * change those holders and the headerLoading flag without notifying the adapter.
 */
package ph.com.calmebex.headlines.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.logging.Logger;

import java.util.List;

import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.R;
import ph.com.calmebex.headlines.common.viewholder.BookmarkClickListener;
import ph.com.calmebex.headlines.common.viewholder.ArticleViewHolder;
import ph.com.calmebex.headlines.common.viewholder.FooterViewHolder;
import ph.com.calmebex.headlines.common.viewholder.HeaderViewHolder;
import ph.com.calmebex.headlines.helper.BodyTextFormatter;
import ph.com.calmebex.headlines.helper.CategoryBackgrounds;
import ph.com.calmebex.headlines.helper.DateFormatter;
import ph.com.calmebex.headlines.model.Article;

/**
 * The adapter keeps one header holder and one footer holder, so at most one of each can be shown
 * at a time.
 */
public final class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Private variables
    private List<Article> articles;
    private LayoutInflater inflater;
    /**
     * When this is null, rows never get a bookmark click handler from this adapter.
     */
    private PositionListener bookmarkListener;

    // Package and public variables
    Context context;
    /**
     * Must be set before position 0 is shown in the loading state or any article row is bound,
     * because onCreateViewHolder returns it as is and the theme code writes to it.
     */
    public HeaderViewHolder headerHolder;
    /**
     * When true, position 0 is the header instead of an article row; startHeaderLoading and
     * stopHeaderLoading set it.
     */
    public boolean headerLoading;
    /**
     * The same rule as for headerHolder applies; this one footer instance serves every type-2
     * position.
     */
    public FooterViewHolder footerHolder;

    /**
     * The list is kept by reference, not copied, so the caller's changes and clearArticles act on
     * the same list. Both video icons are decoded once here and shared by all rows.
     */
    public ArticleAdapter(Context context, List<Article> articles, PositionListener listener) {
        this.context = context;
        this.articles = articles;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bookmarkListener = listener;
        videoIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.headlines_app_item_icon_video);
        videoIconInverted = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.headlines_app_item_icon_video_inverted);
    }

    /**
     * Example with three articles: positions 0–2 are rows and 3 is the footer; while headerLoading
     * is set, position 0 becomes the header and only articles 1 and 2 appear as rows. With no
     * articles, the single position 0 is the footer unless headerLoading is set.
     */
    @Override
    public int getItemViewType(int position) {
        // Set item view type for header
        if(position == 0) {
            // Set item view type for loading header
            if(headerLoading) return 0;
            else {
                // Set item view type based on number of articles
                if(articles.size() > 0) return 1;
                else return 2;
            }
        }
        // Set item view type for footer
        else if(articles.size() == position) return 2;
        // Set item view type for article row
        else return 1;
    }

    /**
     * Types 0 and 2 reuse the shared holders instead of inflating; type 1 and any other value
     * inflate a fresh row with attachToRoot false, which leaves the attaching to the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch(viewType) {
            // Load header view holder
            case 0: viewHolder = headerHolder; break;
            // Load footer view holder
            case 2: viewHolder = footerHolder; break;
            // Load article row view holder
            case 1: default:
                View rowArticle = inflater.inflate(R.layout.headlines_layout_viewholder_article,
                        parent, false);
                viewHolder = new ArticleViewHolder(rowArticle);
                break;
        }
        return viewHolder;
    }

    /**
     * Decoded in the constructor; binding uses videoIconInverted in Bilang Pilipino and videoIcon
     * everywhere else.
     */
    private Bitmap videoIcon, videoIconInverted;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Load the article
        if(holder instanceof ArticleViewHolder) {
            // Initialize article view holder
            final ArticleViewHolder articleHolder = (ArticleViewHolder) holder;

            // Set event listener for save article
            if(bookmarkListener != null) {
                // A new listener is attached on every bind because row holders are recycled across
                // positions.
                articleHolder.imageViewBookmark.setOnClickListener(new BookmarkClickListener(articleHolder, bookmarkListener));
            }

            // Get article details
            final Article article = articles.get(position);

            // Get dimensions
            float padding = context.getResources().getDimension(R.dimen.headlines_dimen_article_list_item_padding_margin_size);
            int textPadding = (int) context.getResources().getDimension(R.dimen.headlines_dimen_article_list_padding_minor);
            int bookmarkSpace = (int) context.getResources().getDimension(R.dimen.headlines_dimen_article_list_bookmark_icon_size);
            // In Saved for Later (7) the bookmark icon is hidden further down, so no right padding
            // is kept for it.
            bookmarkSpace = (HeadlinesApplication.selectedCategory == 7) ? 0 : bookmarkSpace;

            // Set paddings
            articleHolder.textViewTitle.setPadding(0, 0, 0, textPadding);
            // Both paddings are reset on every bind, so a recycled row drops the wider right
            // padding that an image-less article set earlier.
            articleHolder.textViewExcerpt.setPadding(0, 0, 0, textPadding);

            // Set main image for known articles
            if (URLUtil.isValidUrl(article.getImageUrl())) {
                if("Bilang Pilipino".equals(article.getCategory()) && HeadlinesApplication.selectedCategory == 1) {
                    articleHolder.imageViewBilangPilipinoOption.setVisibility(View.GONE);
                }
                else {
                    articleHolder.imageViewBilangPilipinoOption.setVisibility(View.VISIBLE);
                }

                articleHolder.relativeLayoutBannerContainer.setVisibility(View.VISIBLE);
                articleHolder.imageViewBanner.setVisibility(View.VISIBLE);
                articleHolder.progressBar.setVisibility(View.VISIBLE);
                // With a banner, the excerpt is hidden and the progress bar is shown;
                // RowBannerLoadCallback receives the load result together with this holder.
                articleHolder.textViewExcerpt.setVisibility(View.GONE);

                // Set image using Picasso
                RequestCreator request = Picasso.with(context).load(article.getImageUrl());
                // The request is fitted to the banner before it is sent, and the holder's callback
                // gets the result.
                request.fit();
                // fit() waits for the banner's measured size, and centerCrop then scales the image
                // to fill that size and crops the overflow around the centre.
                request.centerCrop().into(articleHolder.imageViewBanner, new RowBannerLoadCallback(this,
                        articleHolder));
            } else {
                articleHolder.imageViewBanner.setVisibility(View.GONE);
                articleHolder.relativeLayoutBannerContainer.setVisibility(View.GONE);
                articleHolder.textViewExcerpt.setVisibility(View.VISIBLE);
                // Without a valid image URL, the description is shown instead, rendered from HTML
                // to plain text and trimmed at both ends.
                articleHolder.textViewExcerpt.setText(Html.fromHtml(
                        article.getFormattedDescription()).toString().trim());
                // A right padding of bookmarkSpace keeps the text clear of the bookmark icon; in
                // the banner branch the right padding stays 0.
                articleHolder.textViewTitle.setPadding(0, 0, bookmarkSpace, textPadding);
                articleHolder.textViewExcerpt.setPadding(0, 0, bookmarkSpace, textPadding);
            }

            // Set article details
            articleHolder.textViewSource.setText(BodyTextFormatter.format(article.getSource()));
            articleHolder.textViewReleaseDate.setText(DateFormatter.format(article.getPublishedAt()));

            // Remove Bilang Pilipino option
            articleHolder.imageViewBilangPilipinoOption.setVisibility(View.GONE);

            // Set default background for article
            articleHolder.rowContainer.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.headlines_theme_color_white));

            // Set title
            articleHolder.textViewTitle.setText(Html.fromHtml(article.getFormattedTitle()).toString().trim());
            Logger.logVerbose("Title: " + article.getFormattedTitle());

            // Append videoIcon image if there is video on the body
            if(article.getVideoEnabled()) {
                // The title is rebuilt as spannable text: a two-space prefix whose first character
                // carries the icon image, with the second space as the gap before the HTML title.
                SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(
                        article.getFormattedTitle()));
                Spannable iconDescription = new SpannableString("  ");
                iconDescription.setSpan(new ImageSpan(context, videoIcon,
                        ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // Bilang Pilipino (1) gets the inverted icon, which goes with the white title text
                // set for that category below.
                if(1 != HeadlinesApplication.selectedCategory) {
                    iconDescription.setSpan(new ImageSpan(context, videoIcon,
                            ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                else {
                    iconDescription.setSpan(new ImageSpan(context, videoIconInverted,
                            ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

                // The SPANNABLE buffer type keeps the image span in the text the view stores.
                articleHolder.textViewTitle.setText(TextUtils.concat(iconDescription, ssb),
                        TextView.BufferType.SPANNABLE);
            }
            else {
                // Without video, the title is set again from the HTML without trimming, replacing
                // the trimmed text set above.
                articleHolder.textViewTitle.setText(Html.fromHtml(article.getFormattedTitle()));
            }

            // Apply themes per selected category
            if(HeadlinesApplication.selectedCategory == 0) {
                // In Latest Stories (0), each row shows its category label with a background
                // chosen by CategoryBackgrounds, and the shared header and footer get the gray
                // theme.
                applyArticleTheme(articleHolder);
                applyGrayTheme();

                articleHolder.textViewCategory.setVisibility(View.VISIBLE);
                articleHolder.textViewCategory.setText(article.getCategory());

                if("Bilang Pilipino".equals(article.getCategory())) {
                    // The option icon shows again only here, for Bilang Pilipino articles listed
                    // under Latest Stories; every other row keeps it hidden.
                    articleHolder.imageViewBilangPilipinoOption.setVisibility(View.VISIBLE);

                    // Make room for the option icon if there is no valid image URL
                    if(!URLUtil.isValidUrl(article.getImageUrl())) {
                        // With no image, the right padding becomes the option width plus
                        // bookmarkSpace, so the text clears both icons.
                        int widthSize = (int) context.getResources().getDimension(
                                R.dimen.headlines_dimen_article_list_bilang_pilipino_category_option_size);
                        articleHolder.textViewTitle.setPadding(0, 0, widthSize + bookmarkSpace, textPadding);
                        articleHolder.textViewExcerpt.setPadding(0, 0, bookmarkSpace + widthSize, textPadding);
                    }
                }

                CategoryBackgrounds.setCategoryBackground(article.getCategory(),
                        articleHolder.textViewCategory);
            }
            // Adjust rows and text color for Bilang Pilipino
            else if(1 == HeadlinesApplication.selectedCategory) {
                // Apply dark theme on header and footer
                headerHolder.mLayoutHeader.setBackgroundColor(ContextCompat.getColor(context,
                        R.color.headlines_theme_color_dark));
                headerHolder.mImageViewCloud.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.headlines_app_item_icon_cloud_error_inverted));
                headerHolder.mTextView1.setTextColor(Color.WHITE);
                headerHolder.mTextView2.setTextColor(Color.WHITE);
                footerHolder.mLayoutFooter.setBackgroundColor(ContextCompat.getColor(context,
                        R.color.headlines_theme_color_dark));
                footerHolder.mTextViewNoMoreNews.setTextColor(Color.WHITE);
                footerHolder.mTextViewNoInternetConnection.setTextColor(Color.WHITE);

                // Apply in bilang pilipino text coloring
                articleHolder.textViewTitle.setTextColor(Color.WHITE);
                // These colours are set on every bind in this category, and applyArticleTheme sets
                // them back in the others, so a recycled holder never keeps another category's
                // look.
                articleHolder.textViewCategory.setVisibility(View.GONE);

                // Set text colors of other article elements
                articleHolder.textViewSource.setTextColor(
                        ContextCompat.getColor(context,
                                R.color.headlines_bilang_pilipino_subtitle_color_light_grey));
                articleHolder.textViewDot.setTextColor(
                        ContextCompat.getColor(context,
                                R.color.headlines_bilang_pilipino_subtitle_color_light_grey));
                articleHolder.textViewReleaseDate.setTextColor(
                        ContextCompat.getColor(context,
                                R.color.headlines_bilang_pilipino_subtitle_color_light_grey));
                articleHolder.textViewExcerpt.setTextColor(Color.WHITE);

                // Adjust row coloring
                if (position % 2 == 0) {
                    // Rows alternate by adapter position: even positions such as 0, 2 and 4 get
                    // the dark colour and odd ones the light colour.
                    articleHolder.rowContainer.setBackgroundColor(
                            ContextCompat.getColor(context,
                                    R.color.headlines_bilang_pilipino_row_on_list_color_dark));
                } else {
                    articleHolder.rowContainer.setBackgroundColor(
                            ContextCompat.getColor(context,
                                    R.color.headlines_bilang_pilipino_row_on_list_color_light));
                }
            }
            else {
                // Other categories get the gray header and footer and the light row theme, with no
                // category label.
                applyGrayTheme();
                applyArticleTheme(articleHolder);
                articleHolder.textViewCategory.setVisibility(View.GONE);
            }

            if(7 == HeadlinesApplication.selectedCategory) {
                // Hiding the icon here matches the zero bookmarkSpace chosen above for this
                // category.
                articleHolder.imageViewBookmark.setVisibility(View.GONE);
            }
            else { articleHolder.imageViewBookmark.setVisibility(View.VISIBLE); }

            // Set bookmark icon
            if(article.getIsBookmarked()) {
                // The filled icon marks a bookmarked article and the outlined one an unbookmarked
                // article; it is set on every bind because holders are recycled.
                articleHolder.imageViewBookmark.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.headlines_selector_button_bookmark_yellow));
            }
            else {
                articleHolder.imageViewBookmark.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.headlines_selector_button_bookmark_border_yellow));
            }

            // Set OnClick for loading article details
            articleHolder.rowContainer.setOnClickListener(new ArticleOpenClickListener(this,
                    position));

        }
        // Load other views
        else {
            // The footer needs nothing per bind; the header is left alone while it shows the
            // no-internet state and otherwise gets setNoInternetVisible(false) again.
            if(holder instanceof HeaderViewHolder) {
                if(headerHolder.noInternetVisible) {}
                else { headerHolder.setNoInternetVisible(false); }
            }
        }
    }

    /**
     * The single extra item sits at position size, so an empty list still has one item.
     */
    @Override
    public int getItemCount() {
        // Extra row for the header or footer
        return articles.size() + 1;
    }

    /**
     * Writes to both shared holders, so both must be set; it runs on every article bind outside
     * Bilang Pilipino.
     */
    private void applyGrayTheme() {
        headerHolder.mLayoutHeader.setBackgroundColor(ContextCompat.getColor(context,
                R.color.headlines_refresh_background_gray_fill_color));
        headerHolder.mImageViewCloud.setImageDrawable(ContextCompat.getDrawable(context,
                R.drawable.headlines_app_item_icon_cloud_error));
        headerHolder.mTextView1.setTextColor(Color.BLACK);
        headerHolder.mTextView2.setTextColor(Color.BLACK);
        footerHolder.mLayoutFooter.setBackgroundColor(ContextCompat.getColor(context,
                R.color.headlines_refresh_background_gray_fill_color));
        footerHolder.mTextViewNoMoreNews.setTextColor(ContextCompat.getColor(context,
                R.color.headlines_color_gray_text));
        footerHolder.mTextViewNoInternetConnection.setTextColor(ContextCompat.getColor(context,
                R.color.headlines_color_gray_text));
    }

    /**
     * Resets every row property that the Bilang Pilipino branch changes, namely the text colours,
     * category visibility and row background, so a recycled holder starts from the light theme.
     */
    private void applyArticleTheme(ArticleViewHolder holder) {
        holder.textViewTitle.setTextColor(
                ContextCompat.getColor(context,
                        R.color.headlines_article_title_color));
        holder.textViewCategory.setVisibility(View.GONE);
        holder.textViewSource.setTextColor(
                ContextCompat.getColor(context,
                        R.color.headlines_color_gray_text));
        holder.textViewDot.setTextColor(
                ContextCompat.getColor(context,
                        R.color.headlines_color_gray_text));
        holder.textViewReleaseDate.setTextColor(
                ContextCompat.getColor(context,
                        R.color.headlines_color_gray_text));
        holder.textViewExcerpt.setTextColor(
                ContextCompat.getColor(context,
                        R.color.headlines_article_title_color));
        holder.rowContainer.setBackgroundColor(
                ContextCompat.getColor(context,
                        R.color.headlines_theme_color_white));
    }

    /**
     * Clears the list it shares with the caller and sends no change notification, so the
     * RecyclerView redraws only after the caller notifies the adapter.
     */
    public void clearArticles() {
        this.articles.clear();
    }

    /**
     * Changes what getItemViewType returns for position 0 but notifies nothing, so the header
     * appears only after the caller refreshes the adapter.
     */
    public void startHeaderLoading() {
        headerLoading = true;
        headerHolder.setNoInternetVisible(true);
    }

    /**
     * Clearing the flag makes position 0 an article row again, or the footer when the list is
     * empty.
     */
    public void stopHeaderLoading() {
        headerLoading = false;
        headerHolder.setNoInternetVisible(false);
    }

    /**
     * The footer states exclude each other: this one hides the progress bar and the no-internet
     * text and shows only the no-more-news text.
     */
    public void showNoMoreNews() {
        footerHolder.noInternetVisible = false;
        footerHolder.mProgressBarLoadingOlderFeeds.setVisibility(View.GONE);
        footerHolder.mTextViewNoInternetConnection.setVisibility(View.GONE);
        footerHolder.mLayoutFooter.setVisibility(View.VISIBLE);
        footerHolder.mTextViewNoMoreNews.setVisibility(View.VISIBLE);
    }

    /**
     * The opposite footer state: it sets noInternetVisible and shows only the no-internet text.
     */
    public void showNoInternet() {
        footerHolder.noInternetVisible = true;
        footerHolder.mProgressBarLoadingOlderFeeds.setVisibility(View.GONE);
        footerHolder.mTextViewNoMoreNews.setVisibility(View.GONE);
        footerHolder.mLayoutFooter.setVisibility(View.VISIBLE);
        footerHolder.mTextViewNoInternetConnection.setVisibility(View.VISIBLE);
    }
}
