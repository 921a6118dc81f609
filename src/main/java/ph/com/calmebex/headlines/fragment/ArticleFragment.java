/*
 * Shows one news article as a page: newInstance flattens an Article into argument strings,
 * onCreate reads them back, and onCreateView binds the layout, loads the banner image with Picasso
 * and fills the text views. The string keys written in newInstance and read in onCreate must match
 * exactly. The host activity must be an ArticleActivity because its toolbar is shown directly. The
 * view-source button, bound in ArticleFragment$$ViewBinder, opens the article's link and records
 * an analytics event.
 */
package ph.com.calmebex.headlines.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.Map;

import app.logging.Logger;
import ph.com.calmebex.headlines.R;
import ph.com.calmebex.headlines.activity.ArticleActivity;
import ph.com.calmebex.headlines.helper.AnalyticsTracker;
import ph.com.calmebex.headlines.helper.CategoryBackgrounds;
import ph.com.calmebex.headlines.helper.DateFormatter;
import ph.com.calmebex.headlines.model.Article;

/**
 * This Fragment is used to display the Article.
 */
public class ArticleFragment extends Fragment {

    /**
     * Copies of the argument strings, filled in onCreate and read by onCreateView and onClick; any
     * of them may be null if the Article getter returned null.
     */
    private String title;
    private String body;
    private String excerpt;
    private String publishedAt;
    private String category;
    private String source;
    private String author;
    private String imageUrl;
    private String sourceLink;

    /**
     * Filled by ButterKnife.bind in onCreateView and null before that.
     */
    @Bind(R.id.headlines_article_imageview_banner) ImageView mImageViewBanner;
    @Bind(R.id.headlines_article_progressbar_image_fetch) ProgressBar mProgressBarImageFetch;
    @Bind(R.id.headlines_article_textview_title) TextView mTextViewTitle;
    @Bind(R.id.headlines_article_textview_category) TextView mTextViewCategory;
    @Bind(R.id.headlines_article_textview_source) TextView mTextViewSource;
    @Bind(R.id.headlines_article_textview_author) TextView mTextViewAuthor;
    @Bind(R.id.headlines_article_textview_published_at) TextView mTextViewPublishedAt;
    @Bind(R.id.headlines_article_textview_body) TextView mTextViewBody;

    /**
     * Factory method to create a new Fragment instance using the arguments passed via
     * a bundle.
     * @param article The article that holds the details to display in the Article view.
     * @return Instance of the Fragment, namely the ArticleFragment
     */
    public static ArticleFragment newInstance(Article article) {
        // Arguments are used instead of constructor parameters because the platform recreates
        // fragments through the empty constructor and restores only the argument bundle.
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString("title", article.getFormattedTitle());
        args.putString("body", article.getFormattedBody());
        args.putString("excerpt", article.getFormattedDescription());
        args.putString("publishedAt", article.getPublishedAt());
        args.putString("category", article.getCategory());
        args.putString("source", article.getSource());
        args.putString("author", article.getAuthor());
        args.putString("imageUrl", article.getImageUrl());
        args.putString("sourceLink", article.getLink());
        fragment.setArguments(args);
        return fragment;
    }

    public ArticleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null unless arguments were set, as newInstance does, so creating the
        // fragment any other way fails here.
        title = getArguments().getString("title");
        body = getArguments().getString("body");
        excerpt = getArguments().getString("excerpt");
        publishedAt = getArguments().getString("publishedAt");
        category = getArguments().getString("category");
        source = getArguments().getString("source");
        author = getArguments().getString("author");
        imageUrl = getArguments().getString("imageUrl");
        sourceLink = getArguments().getString("sourceLink");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headlines_layout_fragment_article, container, false);
        ButterKnife.bind(this, view);

        // Force portrait view at all times.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Set the default visibility of the toolbar.
        ((ArticleActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);

        // Load the banner image.
        try {
            // Picasso throws IllegalArgumentException for an empty or blank URL; the catch below
            // then hides the banner and spinner so the page shows text only.
            RequestCreator requestCreator = Picasso.with(getActivity().getBaseContext())
                    .load(imageUrl);
            // The request is fitted to the banner before it is sent.
            requestCreator.fit();
            // centerCrop fills the fitted bounds and trims the overflow; the callback's onSuccess
            // hides the spinner again when loading ends.
            requestCreator.centerCrop()
                    .into(mImageViewBanner,
                            new ArticleImageLoadListener(this));
        } catch (IllegalArgumentException e) {
            mImageViewBanner.setVisibility(View.GONE);
            mProgressBarImageFetch.setVisibility(View.GONE);
            Logger.logDebug("Error met when trying to load the image with url: " + imageUrl);
        }

        // Hide the progress bar in any case.
        mProgressBarImageFetch.setVisibility(View.GONE);

        // HTML-compliant displays
        mTextViewTitle.setText(Html.fromHtml(title).toString().trim());
        // category must be non-null here, because toUpperCase on null throws and stops the view
        // from being created.
        mTextViewCategory.setText(category.toUpperCase());
        mTextViewSource.setText(source);
        mTextViewPublishedAt.setText(DateFormatter.formatDate(publishedAt));

        // The full body is preferred; when it is null or empty, for example an article with body
        // "" and an excerpt, the excerpt is shown instead.
        if (body != null && !("".equals(body))) {
            mTextViewBody.setText(Html.fromHtml(body).toString().trim());
        } else {
            mTextViewBody.setText(Html.fromHtml(excerpt).toString().trim());
        }
        // The author view is made visible only when there is a non-empty name; otherwise it keeps
        // the layout's own visibility.
        if (author != null && !author.equals("")) {
            mTextViewAuthor.setText(author);
            mTextViewAuthor.setVisibility(View.VISIBLE);
        }

        CategoryBackgrounds.setCategoryBackground(category, mTextViewCategory);

        return view;
    }

    @OnClick(R.id.headlines_article_button_view_source)
    public void onClick(View view) {
        // The analytics title is this page's own title.
        String articleTitle = Html.fromHtml(title).toString().trim();

        // Track the tap on the news source.
        Map<String, String> map = new HashMap<>();
        // The tracked value is the same plain, trimmed text as the on-screen title.
        map.put("article title", articleTitle);
        AnalyticsTracker
                .trackEvent("ViewNewsSource_tap",
                        map);

        // The link goes to any app that handles ACTION_VIEW for its URI; if no such app exists,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sourceLink)));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
