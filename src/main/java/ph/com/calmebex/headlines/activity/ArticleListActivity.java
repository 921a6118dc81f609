package ph.com.calmebex.headlines.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import com.selvarex.ssohelper.activity.SsoWebEditProfileActivity;
import com.selvarex.ssohelper.activity.SsoWebForgetPassActivity;
import com.selvarex.ssohelper.activity.SsoWebRegistrationActivity;
import com.selvarex.ssohelper.activity.SsoWebSignInActivity;
import com.selvarex.ssohelper.api.ApiRequester;
import com.selvarex.ssohelper.model2.ClientCredentials;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import events.bus.core.ListEventBus;

import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.HeadlinesConfig;
import ph.com.calmebex.headlines.R;
import ph.com.calmebex.headlines.adapter.ArticleAdapter;
import ph.com.calmebex.headlines.common.viewholder.FooterViewHolder;
import ph.com.calmebex.headlines.common.viewholder.HeaderViewHolder;
import ph.com.calmebex.headlines.helper.SessionPrefs;
import ph.com.calmebex.headlines.helper.TwitterShare;
import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.headlines.model.ArticleResponse;
import ph.com.calmebex.headlines.model.brightcove.BrightcoveCMSModel;
import ph.com.calmebex.headlines.retrofit.BrightcoveApiClient;
import ph.com.calmebex.headlines.retrofit.HeadlinesApiClient;
import ph.com.calmebex.updater.UpdaterActivity;

/**
 * The home screen: one category's articles (HeadlinesApplication.selectedCategory) under a toolbar
 * with its title, and a drawer to switch category. Pages come from the network through the list
 * bus; the header and footer show the offline state and their taps come back as bus actions 0
 * (reload) and 1 (next page).
 */
public class ArticleListActivity extends FragmentActivity implements ListEventBus.Receiver {

    /** The request code of the SSO screens started from here. */
    static final int REQUEST_SSO = 1;

    /** The drawer's category entries, in category order (0 latest .. 7 saved). */
    private static final int[] CATEGORY_ITEMS = {R.id.headlines_drawer_item_latest,
            R.id.headlines_drawer_item_bilang_pilipino, R.id.headlines_drawer_item_news,
            R.id.headlines_drawer_item_lifestyle, R.id.headlines_drawer_item_entertainment,
            R.id.headlines_drawer_item_weather, R.id.headlines_drawer_item_watch,
            R.id.headlines_drawer_item_saved};

    @Bind(R.id.headlines_toolbar) Toolbar mToolbar;
    @Bind(R.id.headlines_drawer_layout) DrawerLayout mDrawerLayout;
    @Bind(R.id.headlines_swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.headlines_recyclerview_articles) RecyclerView mRecyclerView;
    @Bind(R.id.headlines_textview_message_live_stream_available) TextView mTextViewMessageLiveStreamAvailable;
    @Bind(R.id.headlines_drawer_textview_username) TextView mTextViewUsername;
    @Bind(R.id.headlines_drawer_textview_sign_in_prompt) View mSignInPrompt;
    @Bind(R.id.headlines_drawer_layout_signed_out) View mLayoutSignedOut;
    @Bind(R.id.headlines_drawer_item_edit_profile) View mItemEditProfile;
    @Bind(R.id.headlines_drawer_item_sign_out) View mItemSignOut;

    Context mContext;
    List<Article> mArticles;
    ArticleAdapter mArticleAdapter;
    AlertDialog mDialog;
    LinearLayoutManager mLayoutManager;
    /**
     * Set only while Watch's live-stream status is awaited. Every category switch clears it, so
     * showLiveStream ignores an answer unless it is set again.
     */
    boolean mFetchingLiveStream;
    ArticleListDrawerToggle mDrawerToggle;

    /** A page is on its way; answers come on the list bus, one load at a time. */
    boolean mLoading;
    /** The page on its way belongs to the list shown before: it is dropped and the first page asked for. */
    boolean mStaleLoad;
    /** The awaited page is the first one, which replaces the category's list. */
    boolean mReplaceList;
    /** The last load failed: no page is asked for again until a retry tap or a refresh. */
    boolean mOffline;
    /** Per category: an empty page came back, so there are no more pages. */
    final boolean[] mNoMorePages = new boolean[8];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlines_layout_activity_article_list);
        // Binding comes before anything touches the fields below.
        ButterKnife.bind(this);
        mContext = this;

        setActionBar(mToolbar);
        mDrawerToggle = new ArticleListDrawerToggle(this, this, mDrawerLayout, mToolbar);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new ArticleListScrollListener(this));
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchInterceptor(this));
        mSwipeRefreshLayout.setOnRefreshListener(new ArticleListRefreshListener(this));

        // Built once and reused. The null negative listener means cancel only dismisses it.
        mDialog = new AlertDialog.Builder(this)
                .setPositiveButton(R.string.headlines_login_dialog_sign_in, new LoginDialogSignInListener(this))
                .setNegativeButton(R.string.headlines_login_dialog_cancel, null)
                .create();

        // Registered before showCategory starts the first load, so that load's answer has a
        // receiver.
        ListEventBus.getInstance().register(this);
        showCategory(HeadlinesApplication.selectedCategory);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSession();
    }

    /** The drawer offers sign in and sign up, or shows the user with edit profile and sign out. */
    void showSession() {
        SessionPrefs.getInstance(this);
        boolean loggedIn = SessionPrefs.isLoggedIn();
        mTextViewUsername.setText(SessionPrefs.getUsername());
        mTextViewUsername.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        mSignInPrompt.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        mLayoutSignedOut.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        mItemEditProfile.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        mItemSignOut.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so bus answers stop reaching an activity being destroyed.
        ListEventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /** Shows a category with its title and its own list, then loads its first page. */
    void showCategory(int category) {
        // Set before the title and list are looked up, since those calls take no category
        // argument.
        HeadlinesApplication.selectedCategory = category;
        setTitle(HeadlinesApplication.getCategoryTitle());
        mFetchingLiveStream = false;
        hideLiveStreamMessages();

        mArticles = HeadlinesApplication.getCurrentArticles();
        // A held list shows the bookmarks as they are now, as a page that loads does.
        for (Article article : mArticles) {
            boolean saved = false;
            for (Article bookmark : HeadlinesApplication.bookmarkedArticles) {
                // The |= scans every bookmark; any id match marks the article saved.
                saved |= bookmark.getId().equals(article.getId());
            }
            article.setIsBookmarked(saved);
        }
        mArticleAdapter = new ArticleAdapter(this, mArticles, new BookmarkToggleListener(this));
        LayoutInflater inflater = getLayoutInflater();
        mArticleAdapter.headerHolder = new HeaderViewHolder(inflater.inflate(
                R.layout.headlines_layout_article_list_header, mRecyclerView, false));
        mArticleAdapter.footerHolder = new FooterViewHolder(inflater.inflate(
                R.layout.headlines_layout_article_list_footer, mRecyclerView, false));
        // The fresh header starts without its loading state.
        mArticleAdapter.stopHeaderLoading();
        // A page still in flight belongs to the previous list. onListEvent drops it and then loads
        // this category's first page.
        mStaleLoad = mLoading;
        mRecyclerView.setAdapter(mArticleAdapter);

        fetchArticleDataLocallyThenNetwork(category);
        // Watch (6) also asks for the live-stream status alongside its first page.
        if (category == 6) fetchLiveStreamStatus();
    }

    /**
     * Shows what the category already holds (Saved: the bookmarks), then asks again for its first
     * page, which replaces the list when it comes.
     */
    void fetchArticleDataLocallyThenNetwork(int category) {
        // Notified first, so the held list shows even when no load starts below.
        mArticleAdapter.notifyDataSetChanged();
        if (category == 7) {
            // Saved is kept on the device: nothing to load.
            mSwipeRefreshLayout.setRefreshing(false);
            mArticleAdapter.footerHolder.mLayoutFooter.setVisibility(View.GONE);
            return;
        }
        if (mLoading) {
            // A page is still on its way: it would be taken for the new first page.
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Page count, end flag and offline flag are reset so fetchArticleDataFromNetwork's guard
        // lets the first page through. mReplaceList makes its arrival replace the held list.
        HeadlinesApplication.resetCurrentPage();
        mNoMorePages[category] = false;
        mOffline = false;
        mReplaceList = true;
        fetchArticleDataFromNetwork();
    }

    /** Asks for the category's next page, unless one is on its way or there is none to ask for. */
    void fetchArticleDataFromNetwork() {
        int category = HeadlinesApplication.selectedCategory;
        // Saved (7) never loads. A category that got an empty page stays at its end until a reload
        // resets mNoMorePages.
        if (mLoading || mOffline || category == 7 || mNoMorePages[category]) return;
        mLoading = true;
        FooterViewHolder footer = mArticleAdapter.footerHolder;
        footer.noInternetVisible = false;
        footer.mTextViewNoMoreNews.setVisibility(View.GONE);
        footer.mTextViewNoInternetConnection.setVisibility(View.GONE);
        footer.mProgressBarLoadingOlderFeeds.setVisibility(View.VISIBLE);
        footer.mLayoutFooter.setVisibility(View.VISIBLE);
        // Watch pages are asked for by page number. The other categories' client takes no page
        // argument.
        if (category == 6) {
            BrightcoveApiClient.getInstance().loadPage(HeadlinesApplication.getCurrentPage());
        } else {
            HeadlinesApiClient.getInstance().loadArticles();
        }
    }

    /** A page (or a failure, with no data) from the feeds, posted on the list bus. */
    @Override
    public void onListEvent(Object event) {
        // Non-response events are ignored, as is anything that arrives before showCategory has
        // built an adapter.
        if (!(event instanceof ArticleResponse) || mArticleAdapter == null) return;
        // A stale answer is discarded even when it is a failure. mLoading is cleared first so the
        // reload can start.
        if (mStaleLoad) {
            mStaleLoad = false;
            mLoading = false;
            fetchArticleDataLocallyThenNetwork(HeadlinesApplication.selectedCategory);
            return;
        }
        ArticleResponse response = (ArticleResponse) event;
        List<Article> data = response.getData();
        int category = response.getListCategory();
        // A page of a category left meanwhile is dropped; a failure belongs to the pending load.
        if (data != null && category != HeadlinesApplication.selectedCategory) return;
        mLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        // On failure, an empty list shows the header's loading state and a non-empty one shows the
        // footer's no-internet message. mOffline then blocks further loads until a retry or
        // reload.
        if (data == null) {
            mOffline = true;
            if (mArticles.isEmpty()) mArticleAdapter.startHeaderLoading();
            else mArticleAdapter.showNoInternet();
        } else {
            mOffline = false;
            // The old list is cleared only when the first page arrives, so it stays visible while
            // the page is on its way.
            if (mReplaceList) HeadlinesApplication.clearCurrentArticles();
            mReplaceList = false;
            // New articles go in at index mArticles.size(), measured after any clearing; for
            // example, at 20 when 20 are shown.
            HeadlinesApplication.insertArticles(mArticles.size(), data);
            mArticleAdapter.stopHeaderLoading();
            // The page number advances only on a non-empty page, so a retry asks for the same page
            // again.
            if (data.isEmpty()) {
                mNoMorePages[category] = true;
                mArticleAdapter.showNoMoreNews();
            } else {
                HeadlinesApplication.incrementCurrentPage();
            }
        }
        mArticleAdapter.notifyDataSetChanged();
    }

    /** Retry taps: 0 from the header reloads the category, 1 from the footer asks for the page again. */
    @Override
    public void onListAction(int action) {
        if (action == 0) {
            fetchArticleDataLocallyThenNetwork(HeadlinesApplication.selectedCategory);
        } else if (action == 1) {
            // Cleared here because fetchArticleDataFromNetwork refuses to load while offline.
            mOffline = false;
            fetchArticleDataFromNetwork();
        }
    }

    /** Asks whether the live stream is on; the answer shows as a message over Watch. */
    void fetchLiveStreamStatus() {
        mFetchingLiveStream = true;
        BrightcoveApiClient.getInstance().liveCmsInterface.getLiveStream(new LiveStreamCallback(this));
    }

    void showLiveStream(BrightcoveCMSModel liveStream) {
        // Ignored unless Watch is still shown and its status request is outstanding.
        if (HeadlinesApplication.selectedCategory != 6 || !mFetchingLiveStream) return;
        mTextViewMessageLiveStreamAvailable.setText(getString(R.string.headlines_live_stream_available,
                liveStream.getArticleTitle()));
        mTextViewMessageLiveStreamAvailable.setVisibility(View.VISIBLE);
    }

    void updateToolbarScrollFlags() {
        // The toolbar stays pinned above the list here (no collapsing app bar), so there are no
        // scroll flags to change.
    }

    /** True when the whole list, header or footer included, is on the screen. */
    boolean areAllItemsVisible() {
        // Example: first visible 0, 5 children, 5 items and the last child's bottom within the
        // RecyclerView's height gives true. With no children the bottom check is skipped.
        int count = mLayoutManager.getChildCount();
        return mLayoutManager.findFirstVisibleItemPosition() <= 0 && count >= mLayoutManager.getItemCount()
                && (count == 0 || mLayoutManager.getChildAt(count - 1).getBottom() <= mRecyclerView.getHeight());
    }

    void hideLiveStreamMessages() {
        mTextViewMessageLiveStreamAvailable.setVisibility(View.GONE);
    }

    /** The drawer's entries: the categories, the live stream, sharing the app, check for updates and edit profile. */
    @OnClick({R.id.headlines_drawer_item_latest, R.id.headlines_drawer_item_bilang_pilipino,
            R.id.headlines_drawer_item_news, R.id.headlines_drawer_item_lifestyle,
            R.id.headlines_drawer_item_entertainment, R.id.headlines_drawer_item_weather,
            R.id.headlines_drawer_item_watch, R.id.headlines_drawer_item_saved,
            R.id.headlines_drawer_item_live_stream, R.id.headlines_drawer_item_share_app,
            R.id.headlines_drawer_item_check_updates, R.id.headlines_drawer_item_edit_profile})
    void onClick(View view) {
        // The drawer closes for every entry, including the ones that open another screen.
        mDrawerLayout.closeDrawers();
        int id = view.getId();
        // The index in CATEGORY_ITEMS is the category number passed to showCategory.
        for (int category = 0; category < CATEGORY_ITEMS.length; category++) {
            if (CATEGORY_ITEMS[category] == id) {
                showCategory(category);
                return;
            }
        }
        if (id == R.id.headlines_drawer_item_live_stream) {
            // The live-stream entry opens Watch (6), which also fetches the stream's status.
            showCategory(6);
        } else if (id == R.id.headlines_drawer_item_share_app) {
            TwitterShare.showShareDialog(this, null);
        } else if (id == R.id.headlines_drawer_item_check_updates) {
            startActivity(new Intent(this, UpdaterActivity.class));
        } else if (id == R.id.headlines_drawer_item_edit_profile) {
            SessionPrefs.getInstance(this);
            // Passes the stored key, or "" when none is stored, and waits for the result in
            // onActivityResult.
            startActivityForResult(new Intent(this, SsoWebEditProfileActivity.class)
                    .putExtra("Web Change Profile Picture S Key", SessionPrefs.prefs.getString("key_sso_s", ""))
                    .putExtra("Web Change Profile Picture Fragment Is Prod", HeadlinesConfig.ssoProd), REQUEST_SSO);
        }
    }

    @OnClick({R.id.headlines_drawer_textview_sign_in_prompt, R.id.headlines_drawer_button_sign_in})
    void onSignInClick() {
        startActivityForResult(new Intent(this, SsoWebSignInActivity.class)
                .putExtra("Web Sign In Fragment Client Id Key", HeadlinesConfig.ssoClientId)
                .putExtra("Web Sign In Fragment Client Secret", HeadlinesConfig.ssoClientSecret)
                .putExtra("Web Sign In Fragment Is Prod", HeadlinesConfig.ssoProd), REQUEST_SSO);
    }

    @OnClick(R.id.headlines_drawer_button_sign_up)
    void onSignUpClick() {
        startActivityForResult(new Intent(this, SsoWebRegistrationActivity.class)
                .putExtra("Web Registration Client Id Key", HeadlinesConfig.ssoClientId)
                .putExtra("Web Registration Client Secret", HeadlinesConfig.ssoClientSecret)
                .putExtra("Web Registration Is Prod", HeadlinesConfig.ssoProd), REQUEST_SSO);
    }

    /** Signing out forgets the tokens and the profile: the prefs file holds only the session. */
    @OnClick(R.id.headlines_drawer_item_sign_out)
    void onSignOutClick() {
        // showSession runs right away, so the drawer turns signed-out without waiting for
        // onResume.
        mDrawerLayout.closeDrawers();
        SessionPrefs.getInstance(this);
        SessionPrefs.editor.clear().apply();
        showSession();
    }

    /**
     * The SSO screens' outcomes (their result codes are distinct): tokens from sign in (101) or
     * registration (201) sign the user in and fetch the profile, as an edited profile (401) does
     * again; the sign-in page's register (108) and forgot-password (109) links open those screens.
     * Other outcomes leave the session as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SessionPrefs.getInstance(this);
        // Tokens are saved before the profile fetch below, which reads the access token back from
        // the prefs.
        if (resultCode == 101) {
            SessionPrefs.saveLoginTokens(data.getStringExtra("Web Sign In SKey"),
                    data.getStringExtra("Web Sign In Access Token"), data.getStringExtra("Web Sign In Refresh Token"));
        } else if (resultCode == 201) {
            SessionPrefs.saveLoginTokens(data.getStringExtra("Web Registration SKey"),
                    data.getStringExtra("Web Registration Access Token"),
                    data.getStringExtra("Web Registration Refresh Token"));
        } else if (resultCode == 108) {
            // The return skips the profile fetch and showSession; registration's own result comes
            // back here later.
            onSignUpClick();
            return;
        } else if (resultCode == 109) {
            startActivityForResult(new Intent(this, SsoWebForgetPassActivity.class)
                    .putExtra("Web Forget Password Is Prod", HeadlinesConfig.ssoProd), REQUEST_SSO);
            return;
        } else if (resultCode != 401) {
            return;
        }
        // showSession runs at once on the saved tokens. The profile answer arrives later through
        // ProfileSaveListener.
        new ApiRequester(this, new ClientCredentials(HeadlinesConfig.ssoClientId, HeadlinesConfig.ssoClientSecret),
                HeadlinesConfig.ssoProd).fetchProfile(SessionPrefs.prefs.getString("key_sso_access_token", ""),
                new ProfileSaveListener(this));
        showSession();
    }
}
