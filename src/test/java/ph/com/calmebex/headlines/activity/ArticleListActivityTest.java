/*
 * Robolectric tests that drive ArticleListActivity end to end against the stub server that
 * StartApp shares: feed paging and refresh, the drawer categories, offline retries, bookmarks and
 * the SSO sign-in screens. Each test starts from a reset process state: setUp clears the database,
 * session and page counters, and tearDown clears them again after destroying the activity. launch
 * builds the activity and then calls settle, which idles the main looper until the activity's
 * mLoading flag drops. Assertions therefore only read state after settle or an explicit idle. SSO
 * screens are built from the intent the home screen started, and their results are fed back by
 * hand.
 */
package ph.com.calmebex.headlines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import com.selvarex.ssohelper.ViewIds;
import com.selvarex.ssohelper.activity.SsoWebActivitiesTest;
import com.selvarex.ssohelper.activity.SsoWebEditProfileActivity;
import com.selvarex.ssohelper.activity.SsoWebForgetPassActivity;
import com.selvarex.ssohelper.activity.SsoWebRegistrationActivity;
import com.selvarex.ssohelper.activity.SsoWebSignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.HeadlinesConfig;
import ph.com.calmebex.headlines.R;
import ph.com.calmebex.headlines.StartApp;
import ph.com.calmebex.headlines.common.viewholder.ArticleViewHolder;
import ph.com.calmebex.headlines.database.ArticleDatabase;
import ph.com.calmebex.headlines.helper.SessionPrefs;
import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.updater.UpdaterActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {
    /**
     * Reassigned by restartServer, so each use after a restart reads the new instance and its url.
     */
    private StubServer server;
    /**
     * Set only by launch; stays null in a test that never launches, which tearDown checks.
     */
    private ActivityController<ArticleListActivity> controller;
    private ArticleListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StartApp.sharedServer();
        // Runs before the service list is cleared, because resetState re-runs the application's
        // onCreate.
        resetState();
        // The app's own start has started the updater; only this test's requests are run.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // A tap that an earlier test left without idling keeps debounced clicks off for the process.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** As in a new process: empty store, signed out, Latest from its first page. */
    private static void resetState() {
        HeadlinesApplication app = (HeadlinesApplication) RuntimeEnvironment.getApplication();
        // Closes the open database before the static reference is dropped, so its handle is not
        // left open when onCreate builds a new one.
        ArticleDatabase.getInstance(app).close();
        ReflectionHelpers.setStaticField(ArticleDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(SessionPrefs.class, "instance", null);
        // Re-runs application start against the cleared singletons, as a fresh process would.
        app.onCreate();
        HeadlinesApplication.selectedCategory = 0;
        // Each of the seven per-category page counters goes back to 0, so every category loads
        // from its first page again.
        for (String page : new String[] {"latestPage", "bilangPilipinoPage", "newsPage", "lifestylePage",
                "entertainmentPage", "weatherPage", "watchPage"}) {
            ReflectionHelpers.setStaticField(HeadlinesApplication.class, page, 0);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Runs what is posted, such as the re-enabling of debounced clicks after a tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Walks the activity down its lifecycle in order before the state is reset beneath it.
        if (controller != null) controller.pause().stop().destroy();
        resetState();
    }

    private void launch() throws Exception {
        // setup() takes the activity through create, start and resume, so the first page request
        // is already issued when settle begins.
        controller = Robolectric.buildActivity(ArticleListActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Idles the main looper until no page (and no live-stream check) is on its way, for at most ten seconds. */
    private void settle() throws Exception {
        // Idling alone is not enough: responses come back on other threads. The 20 ms sleep lets
        // them arrive, and the second idle runs the callbacks they posted. The loop ends silently
        // after ten seconds, so a stalled load shows up as a failed assertion afterward rather
        // than a hang.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (!activity.mLoading) return;
        }
    }

    private void restartServer() throws Exception {
        server = StartApp.restartSharedServer();
    }

    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        // Keeps the order of mArticles, which is the order the list shows.
        for (Article article : activity.mArticles) ids.add(article.getId());
        return ids;
    }

    private void scrollToEnd() throws Exception {
        // Selecting the last adapter position brings the end of the list into view, which is what
        // asks for the next page.
        activity.mRecyclerView.setSelection(activity.mArticleAdapter.getItemCount() - 1);
        settle();
    }

    private void pullDown() throws Exception {
        View layout = activity.mSwipeRefreshLayout;
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t. The finger goes down at y=20 and moves to y=300, a
        // 280-pixel drag, so the layout sees a pull long enough to start a refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        settle();
    }

    /** The shown row of the article at this position. */
    private ArticleViewHolder row(int position) {
        // Scrolls the row into view, and the idle lets layout run so its view exists among the
        // children.
        activity.mRecyclerView.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < activity.mRecyclerView.getChildCount(); i++) {
            // Children whose tag is not an ArticleViewHolder, and rows at other positions, are
            // skipped. A row that is not laid out fails the test instead of returning null.
            Object holder = activity.mRecyclerView.getChildAt(i).getTag();
            if (holder instanceof ArticleViewHolder && ((ArticleViewHolder) holder).getAdapterPosition() == position) {
                return (ArticleViewHolder) holder;
            }
        }
        throw new AssertionError("row " + position + " not shown");
    }

    @Test
    public void latestPagesAtTheEndOfTheListAndRefreshReloadsTheFirstPage() throws Exception {
        launch();
        assertEquals("Latest Stories", activity.getTitle().toString());
        // The stub's first Latest page holds three stories, 101 to 103.
        assertEquals(Arrays.asList("101", "102", "103"), shownIds());
        assertEquals("Metro rail adds early trips for commuters", row(0).textViewTitle.getText().toString());
        assertEquals("News", row(0).textViewCategory.getText().toString());

        // A page still on its way when the category is shown again is not taken for its first page.
        activity.fetchArticleDataFromNetwork();
        activity.findViewById(R.id.headlines_drawer_item_latest).performClick();
        settle();
        assertEquals(Arrays.asList("101", "102", "103"), shownIds());

        // A refresh while the next page is on its way waits for it: that page is appended, not taken for the first.
        activity.fetchArticleDataFromNetwork();
        // Called while the page from the line above is still pending.
        activity.fetchArticleDataLocallyThenNetwork(0);
        settle();
        assertEquals(Arrays.asList("101", "102", "103", "104"), shownIds());
        // The next page is empty: the footer says so and no page is asked for again.
        scrollToEnd();
        // The footer is read right after the empty page has settled.
        assertEquals(View.VISIBLE, activity.mArticleAdapter.footerHolder.mTextViewNoMoreNews.getVisibility());
        assertEquals(4, shownIds().size());

        // pullDown drags from the top of the list, so the list is brought back to its first row
        // first.
        activity.mRecyclerView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown();
        // The refresh leaves only the first page, drops story 104, stops the spinner and hides the
        // no-more-news footer.
        assertEquals(Arrays.asList("101", "102", "103"), shownIds());
        assertFalse(activity.mSwipeRefreshLayout.isRefreshing());
        assertEquals(View.GONE, activity.mArticleAdapter.footerHolder.mTextViewNoMoreNews.getVisibility());
    }

    @Test
    public void eachDrawerCategoryShowsItsOwnArticles() throws Exception {
        launch();
        // The three arrays are parallel: index i gives the drawer item, its expected title and the
        // id of its first story. On the stub, each category's first page is three stories,
        // starting four ids after the previous one (105, 109, and so on).
        int[] items = {R.id.headlines_drawer_item_bilang_pilipino, R.id.headlines_drawer_item_news,
                R.id.headlines_drawer_item_lifestyle, R.id.headlines_drawer_item_entertainment,
                R.id.headlines_drawer_item_weather};
        String[] titles = {"Bilang Pilipino", "News", "Lifestyle", "Entertainment", "Weather"};
        String[] first = {"105", "109", "113", "117", "121"};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            settle();
            assertEquals(titles[i], activity.getTitle().toString());
            assertEquals(first[i], shownIds().get(0));
            assertEquals(3, shownIds().size());
        }

        // Watch: the folder's videos, and the live stream's message.
        activity.findViewById(R.id.headlines_drawer_item_watch).performClick();
        settle();
        assertEquals("Watch", activity.getTitle().toString());
        // Watch rows use the video ids as article ids.
        assertEquals(Arrays.asList("4456077310001", "4456077310002", "4456077310003"), shownIds());
        assertTrue(activity.mArticles.get(0).getVideoEnabled());
        assertEquals(View.VISIBLE, activity.mTextViewMessageLiveStreamAvailable.getVisibility());
        assertEquals("Live now: Headlines Live", activity.mTextViewMessageLiveStreamAvailable.getText().toString());

        // Scrolling back up to the top checks the live stream again.
        scrollToEnd();
        // Clearing the flag and hiding the message first means that a true value at the end can
        // only come from scrolling back to the top.
        activity.mFetchingLiveStream = false;
        activity.hideLiveStreamMessages();
        activity.mRecyclerView.setSelection(0);
        settle();
        assertTrue(activity.mFetchingLiveStream);

        activity.findViewById(R.id.headlines_drawer_item_latest).performClick();
        settle();
        assertEquals("Latest Stories", activity.getTitle().toString());
        // Leaving Watch hides the live-stream message.
        assertEquals(View.GONE, activity.mTextViewMessageLiveStreamAvailable.getVisibility());
        assertEquals("101", shownIds().get(0));
    }

    @Test
    public void offlineHeaderAndFooterRetryOnceTheServerIsBack() throws Exception {
        try {
            offlineThenBack();
        } finally {
            restartServer();
        }
    }

    private void offlineThenBack() throws Exception {
        // Stopped before launch, so the very first page load fails.
        server.stop();
        launch();
        assertTrue(activity.mArticles.isEmpty());
        assertTrue(activity.mArticleAdapter.headerHolder.noInternetVisible);
        assertEquals(View.VISIBLE, activity.mArticleAdapter.headerHolder.mLayoutHeader.getVisibility());

        restartServer();
        // Tapping the no-internet header retries the first page.
        activity.mArticleAdapter.headerHolder.mLayoutHeader.performClick();
        settle();
        assertEquals(Arrays.asList("101", "102", "103"), shownIds());
        assertFalse(activity.mArticleAdapter.headerHolder.noInternetVisible);

        // With the first page shown, the server goes down so that only the next-page request
        // fails. The list keeps its three stories.
        server.stop();
        scrollToEnd();
        assertEquals(View.VISIBLE, activity.mArticleAdapter.footerHolder.mTextViewNoInternetConnection.getVisibility());
        assertEquals(3, shownIds().size());

        restartServer();
        // Tapping the footer retries only the failed next page, appending 104.
        activity.mArticleAdapter.footerHolder.mLayoutFooter.performClick();
        settle();
        assertEquals(Arrays.asList("101", "102", "103", "104"), shownIds());
    }

    @Test
    public void bookmarkTapAsksToSignInThenSavesAndRemoves() throws Exception {
        launch();
        activity.findViewById(R.id.headlines_drawer_item_news).performClick();
        settle();
        activity.findViewById(R.id.headlines_drawer_item_latest).performClick();
        settle();
        row(1).imageViewBookmark.performClick();
        // Signed out, the tap opens a sign-in dialog and saves nothing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sign in", shadowOf(dialog).getTitle().toString());
        assertTrue(HeadlinesApplication.bookmarkedArticles.isEmpty());
        dialog.dismiss();

        // Stores a session so that the next tap on the same row counts as signed in. The idle runs
        // whatever the session change posts.
        SessionPrefs.saveLoginTokens("s", "access", "refresh");
        shadowOf(Looper.getMainLooper()).idle();
        row(1).imageViewBookmark.performClick();
        assertTrue(activity.mArticles.get(1).getIsBookmarked());
        assertEquals("102", HeadlinesApplication.bookmarkedArticles.get(0).getId());
        // The save is reflected in three places: the row's article, the application's bookmark
        // list and the database.
        assertEquals(1, ArticleDatabase.getInstance(activity).articleDao.query("").size());

        activity.findViewById(R.id.headlines_drawer_item_saved).performClick();
        settle();
        assertEquals("Saved for Later", activity.getTitle().toString());
        assertEquals(Arrays.asList("102"), shownIds());

        activity.findViewById(R.id.headlines_drawer_item_latest).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idle();
        // A second tap on the row that was saved earlier removes it from all three places.
        row(1).imageViewBookmark.performClick();
        assertFalse(activity.mArticles.get(1).getIsBookmarked());
        assertTrue(HeadlinesApplication.bookmarkedArticles.isEmpty());
        assertTrue(ArticleDatabase.getInstance(activity).articleDao.query("").isEmpty());

        // News holds its own copy of a story saved in Latest: shown again, it shows it saved.
        row(0).imageViewBookmark.performClick();
        activity.findViewById(R.id.headlines_drawer_item_news).performClick();
        // Read right after the click, before settle, so it checks the list as first shown for
        // News. The settle afterward lets News's pending load finish before teardown.
        assertEquals("101", activity.mArticles.get(2).getId());
        assertTrue(activity.mArticles.get(2).getIsBookmarked());
        settle();
    }

    @Test
    public void rowTapOpensTheArticleScreenAndTheDrawerSharesTheAppAndChecksForUpdates() throws Exception {
        launch();
        row(2).rowContainer.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), started.getComponent().getClassName());
        // The tapped row's position, 2, travels as EXTRA_POSITION; -1 would mean the extra is
        // absent.
        assertEquals(2, started.getIntExtra(ArticleActivity.EXTRA_POSITION, -1));

        click(R.id.headlines_drawer_item_share_app);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The share dialog is identified by the web view inside it.
        assertTrue(share.findViewById(R.id.webview_twitter_share_dialog) != null);

        click(R.id.headlines_drawer_item_check_updates);
        assertEquals(UpdaterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks and then idles the main looper, so work the click posts has run before the next
     * assertion.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the SSO screen that the home screen started, as its page would: the page goes to url,
     * the screen's requests run, its result comes back to the home screen, and so do the home
     * screen's own requests. Returns the screen's result code.
     */
    private int runSsoScreen(Class<? extends Activity> type, String url) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Built from the very intent the home screen started, so the screen sees the same extras.
        Activity screen = Robolectric.buildActivity(type, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) screen.findViewById(ViewIds.sso_fragment_web_webview_content);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url()));
        // Hands the URL to the screen's WebViewClient, as the page navigating there would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        runRequests();
        ShadowActivity result = shadowOf(screen);
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and intent to the home screen as the result of the
        // intent it started.
        shadowOf(activity).receiveResult(started, result.getResultCode(), result.getResultIntent());
        runRequests();
        return result.getResultCode();
    }

    private static void runRequests() {
        // Each runStartedRequest call handles one started service. The loop repeats until none is
        // left, so requests started while handling another are run as well.
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null) {
            SsoWebActivitiesTest.runStartedRequest();
        }
    }

    private String signInPage(String query) throws Exception {
        // The query must already start the query string, since the client id is appended with '&'.
        // The response is passed on by the tests as the page's next URL.
        return SsoWebActivitiesTest.get(server.url() + query + "&client_id=" + HeadlinesConfig.ssoClientId);
    }

    private void assertSignedIn(String username) {
        assertTrue(SessionPrefs.isLoggedIn());
        assertEquals(username, activity.mTextViewUsername.getText().toString());
        assertEquals(View.VISIBLE, activity.mTextViewUsername.getVisibility());
        assertEquals(View.GONE, activity.mLayoutSignedOut.getVisibility());
        assertEquals(View.VISIBLE, activity.mItemSignOut.getVisibility());
    }

    private void assertSignedOut() {
        assertFalse(SessionPrefs.isLoggedIn());
        assertEquals(View.GONE, activity.mTextViewUsername.getVisibility());
        assertEquals(View.VISIBLE, activity.mLayoutSignedOut.getVisibility());
        // Signed out, the edit-profile item is hidden as well as the username.
        assertEquals(View.GONE, activity.mItemEditProfile.getVisibility());
    }

    @Test
    public void signInFromTheDrawerShowsTheUserAllowsBookmarksAndSignOutEndsIt() throws Exception {
        launch();
        click(R.id.headlines_drawer_textview_sign_in_prompt);
        // A code the server never issued ends the screen with a result of 104 and leaves the user
        // signed out.
        assertEquals(104, runSsoScreen(SsoWebSignInActivity.class, server.url() + "/done?code=never-issued"));
        assertSignedOut();

        click(R.id.headlines_drawer_button_sign_in);
        String done = signInPage("/authorize/login?username=juan&password=juan-pass");
        assertEquals(101, runSsoScreen(SsoWebSignInActivity.class, done));
        assertSignedIn("juan");
        // The first name comes from the profile fetched after sign-in.
        assertEquals("Juan", SessionPrefs.prefs.getString("key_first_name", ""));
        row(0).imageViewBookmark.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("101", HeadlinesApplication.bookmarkedArticles.get(0).getId());

        click(R.id.headlines_drawer_item_sign_out);
        assertSignedOut();
        // The empty-string default means this passes whether the token is cleared or removed.
        assertEquals("", SessionPrefs.prefs.getString("key_sso_access_token", ""));
    }

    @Test
    public void theSignInPageLinksLeadToRegistrationAndForgotPassword() throws Exception {
        launch();
        // The sign-in page is fetched once, and link() takes each target from it by its link text.
        String page = SsoWebActivitiesTest.get(server.url() + "/authorize?client_id=" + HeadlinesConfig.ssoClientId);
        click(R.id.headlines_drawer_button_sign_in);
        assertEquals(109, runSsoScreen(SsoWebSignInActivity.class, SsoWebActivitiesTest.link(page, "Forgot password")));
        String reset = SsoWebActivitiesTest.get(server.url() + "/password/reset?username=maria");
        assertEquals(301, runSsoScreen(SsoWebForgetPassActivity.class, reset));
        // After the reset screen closes, the home screen starts no further screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSignedOut();

        click(R.id.headlines_drawer_button_sign_in);
        assertEquals(108, runSsoScreen(SsoWebSignInActivity.class, SsoWebActivitiesTest.link(page, "Create an account")));
        String done = signInPage("/register/new?username=ana&password=pw&first_name=Ana&last_name=Reyes");
        assertEquals(201, runSsoScreen(SsoWebRegistrationActivity.class, done));
        assertSignedIn("ana");
    }

    @Test
    public void editProfileOpensTheProfilePageWithTheSessionAndRefetchesTheProfile() throws Exception {
        launch();
        click(R.id.headlines_drawer_button_sign_up);
        String done = signInPage("/register/new?username=rosa&password=pw&first_name=Rosa&last_name=Cruz");
        assertEquals(201, runSsoScreen(SsoWebRegistrationActivity.class, done));
        // The session key saved at registration is what edit profile must pass to its screen as an
        // extra.
        String session = SessionPrefs.prefs.getString("key_sso_s", "");

        click(R.id.headlines_drawer_item_edit_profile);
        assertEquals(session, shadowOf(activity).peekNextStartedActivity().getStringExtra("Web Change Profile Picture S Key"));
        String saved = SsoWebActivitiesTest.get(server.url() + "/profile/save?s=" + session + "&first_name=Rosario");
        assertEquals(401, runSsoScreen(SsoWebEditProfileActivity.class, saved));
        // Saving the profile updates the stored first name, while the shown username stays "rosa".
        assertEquals("Rosario", SessionPrefs.prefs.getString("key_first_name", ""));
        assertSignedIn("rosa");
    }
}
