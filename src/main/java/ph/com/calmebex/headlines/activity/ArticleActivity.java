package ph.com.calmebex.headlines.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.R;
import ph.com.calmebex.headlines.common.customview.SocialShareDialog;
import ph.com.calmebex.headlines.helper.TwitterShare;
import ph.com.calmebex.headlines.model.Article;

/**
 * Pages through the current category's articles, starting at the one tapped, and shares the page
 * shown to Facebook or Twitter.
 */
public class ArticleActivity extends FragmentActivity {

    /** Intent extra: the position in HeadlinesApplication.getCurrentArticles() to open at. */
    public static final String EXTRA_POSITION = "position";

    /** Shown or hidden by the pages: hidden while a video is full screen. */
    public Toolbar toolbar;
    /** The parent of the share result Snackbars. */
    View mMainLayout;
    ViewPager mViewPager;
    ArticlePagerAdapter mPagerAdapter;
    CallbackManager mCallbackManager;
    ShareDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlines_layout_activity_article);

        mMainLayout = findViewById(R.id.headlines_article_main_layout);
        toolbar = (Toolbar) findViewById(R.id.headlines_article_toolbar);
        // Taken from application-wide state when the activity is created.
        toolbar.setTitle(HeadlinesApplication.getCategoryTitle());

        mPagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager());
        // The pager gets the list as it stands now. EXTRA_POSITION indexes this list.
        mPagerAdapter.addArticles(HeadlinesApplication.getCurrentArticles());
        mViewPager = (ViewPager) findViewById(R.id.headlines_article_viewpager);
        mViewPager.setAdapter(mPagerAdapter);
        // Defaults to page 0 when the extra is missing. This runs before the listener below is
        // attached, so the first page triggers no onPageSelected.
        mViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        // This pager tells no page that it is shown or left: the page left stops its video.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Captured when the listener is built, after setCurrentItem, so it starts at the page
            // that opened.
            int mShown = mViewPager.getCurrentItem();

            @Override
            public void onPageSelected(int position) {
                // Clears the old page's hint before setting the new one, so only one page is
                // marked visible.
                mPagerAdapter.getItem(mShown).setUserVisibleHint(false);
                mPagerAdapter.getItem(position).setUserVisibleHint(true);
                mShown = position;
            }
        });

        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(this);
        // The callback manager gets share results only through onActivityResult below.
        mShareDialog.registerCallback(mCallbackManager, new ArticleShareListener(this));

        findViewById(R.id.headlines_article_button_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the article on the page shown at the moment of the tap.
                showShareDialog(mPagerAdapter.articles.get(mViewPager.getCurrentItem()));
            }
        });
    }

    /**
     * The share chooser: Facebook, when its app is installed, shares the article's link; Twitter
     * opens the tweet dialog.
     */
    void showShareDialog(final Article article) {
        final SocialShareDialog dialog = new SocialShareDialog(this);
        if (!HeadlinesApplication.facebookInstalled) {
            // Only hidden; the click listener below is still attached.
            dialog.facebookButton.setVisibility(View.GONE);
        }
        dialog.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser is dismissed before the share UI opens, in both branches.
                dialog.dismiss();
                // An article without a link shares a null content URL.
                Uri link = article.getLink() == null ? null : Uri.parse(article.getLink());
                mShareDialog.show(new ShareLinkContent.Builder().setContentUrl(link).build());
            }
        });
        dialog.twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // ArticleActivity.this, because this here is the click listener.
                TwitterShare.showShareDialog(ArticleActivity.this, article);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; without this call the share listener never hears the outcome.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
