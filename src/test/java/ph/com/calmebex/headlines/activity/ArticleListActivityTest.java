package ph.com.calmebex.headlines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.R;
import ph.com.calmebex.headlines.StartApp;
import ph.com.calmebex.headlines.common.viewholder.ArticleViewHolder;
import ph.com.calmebex.headlines.database.ArticleDatabase;
import ph.com.calmebex.headlines.helper.SessionPrefs;
import ph.com.calmebex.headlines.model.Article;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {
    /** One server for the process: the API clients read its address once. */
    private static StubServer server;
    private ActivityController<ArticleListActivity> controller;
    private ArticleListActivity activity;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = StartApp.stubServer != null ? StartApp.stubServer : StubServer.start();
            StartApp.useStubServer(server);
        }
        // A new process: empty store, signed out, Latest from its first page.
        HeadlinesApplication app = (HeadlinesApplication) RuntimeEnvironment.getApplication();
        ArticleDatabase.getInstance(app).close();
        ReflectionHelpers.setStaticField(ArticleDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(SessionPrefs.class, "instance", null);
        app.onCreate();
        HeadlinesApplication.selectedCategory = 0;
        for (String page : new String[] {"latestPage", "bilangPilipinoPage", "newsPage", "lifestylePage",
                "entertainmentPage", "weatherPage", "watchPage"}) {
            ReflectionHelpers.setStaticField(HeadlinesApplication.class, page, 0);
        }
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.pause().stop().destroy();
        if (server.http.getAddress() == null) restartServer();
    }

    private void launch() throws Exception {
        controller = Robolectric.buildActivity(ArticleListActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Idles the main looper until no page (and no live-stream check) is on its way, for at most ten seconds. */
    private void settle() throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (!activity.mLoading) return;
        }
    }

    private void restartServer() throws Exception {
        int port = server.port();
        server.stop();
        server = StubServer.start(port);
        StartApp.stubServer = server;
    }

    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        for (Article article : activity.mArticles) ids.add(article.getId());
        return ids;
    }

    private void scrollToEnd() throws Exception {
        activity.mRecyclerView.setSelection(activity.mArticleAdapter.getItemCount() - 1);
        settle();
    }

    private void pullDown() throws Exception {
        View layout = activity.mSwipeRefreshLayout;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        settle();
    }

    /** The shown row of the article at this position. */
    private ArticleViewHolder row(int position) {
        activity.mRecyclerView.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < activity.mRecyclerView.getChildCount(); i++) {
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
        assertEquals(Arrays.asList("101", "102", "103"), shownIds());
        assertEquals("Metro rail adds early trips for commuters", row(0).textViewTitle.getText().toString());
        assertEquals("News", row(0).textViewCategory.getText().toString());

        scrollToEnd();
        assertEquals(Arrays.asList("101", "102", "103", "104"), shownIds());
        // The next page is empty: the footer says so and no page is asked for again.
        scrollToEnd();
        assertEquals(View.VISIBLE, activity.mArticleAdapter.footerHolder.mTextViewNoMoreNews.getVisibility());
        assertEquals(4, shownIds().size());

        activity.mRecyclerView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown();
        assertEquals(Arrays.asList("101", "102", "103"), shownIds());
        assertFalse(activity.mSwipeRefreshLayout.isRefreshing());
        assertEquals(View.GONE, activity.mArticleAdapter.footerHolder.mTextViewNoMoreNews.getVisibility());
    }

    @Test
    public void eachDrawerCategoryShowsItsOwnArticles() throws Exception {
        launch();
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
        assertEquals(Arrays.asList("4456077310001", "4456077310002", "4456077310003"), shownIds());
        assertTrue(activity.mArticles.get(0).getVideoEnabled());
        assertEquals(View.VISIBLE, activity.mTextViewMessageLiveStreamAvailable.getVisibility());
        assertEquals("Live now: Headlines Live", activity.mTextViewMessageLiveStreamAvailable.getText().toString());

        // Scrolling back up to the top checks the live stream again.
        scrollToEnd();
        activity.mFetchingLiveStream = false;
        activity.hideLiveStreamMessages();
        activity.mRecyclerView.setSelection(0);
        settle();
        assertTrue(activity.mFetchingLiveStream);

        activity.findViewById(R.id.headlines_drawer_item_latest).performClick();
        settle();
        assertEquals("Latest Stories", activity.getTitle().toString());
        assertEquals(View.GONE, activity.mTextViewMessageLiveStreamAvailable.getVisibility());
        assertEquals("101", shownIds().get(0));
    }

    @Test
    public void offlineHeaderAndFooterRetryOnceTheServerIsBack() throws Exception {
        server.stop();
        launch();
        assertTrue(activity.mArticles.isEmpty());
        assertTrue(activity.mArticleAdapter.headerHolder.noInternetVisible);
        assertEquals(View.VISIBLE, activity.mArticleAdapter.headerHolder.mLayoutHeader.getVisibility());

        restartServer();
        activity.mArticleAdapter.headerHolder.mLayoutHeader.performClick();
        settle();
        assertEquals(Arrays.asList("101", "102", "103"), shownIds());
        assertFalse(activity.mArticleAdapter.headerHolder.noInternetVisible);

        server.stop();
        scrollToEnd();
        assertEquals(View.VISIBLE, activity.mArticleAdapter.footerHolder.mTextViewNoInternetConnection.getVisibility());
        assertEquals(3, shownIds().size());

        restartServer();
        activity.mArticleAdapter.footerHolder.mLayoutFooter.performClick();
        settle();
        assertEquals(Arrays.asList("101", "102", "103", "104"), shownIds());
    }

    @Test
    public void bookmarkTapAsksToSignInThenSavesAndRemoves() throws Exception {
        launch();
        row(1).imageViewBookmark.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sign in", shadowOf(dialog).getTitle().toString());
        assertTrue(HeadlinesApplication.bookmarkedArticles.isEmpty());
        dialog.dismiss();

        SessionPrefs.saveLoginTokens("s", "access", "refresh");
        shadowOf(Looper.getMainLooper()).idle();
        row(1).imageViewBookmark.performClick();
        assertTrue(activity.mArticles.get(1).getIsBookmarked());
        assertEquals("102", HeadlinesApplication.bookmarkedArticles.get(0).getId());
        assertEquals(1, ArticleDatabase.getInstance(activity).articleDao.query("").size());

        activity.findViewById(R.id.headlines_drawer_item_saved).performClick();
        settle();
        assertEquals("Saved for Later", activity.getTitle().toString());
        assertEquals(Arrays.asList("102"), shownIds());

        activity.findViewById(R.id.headlines_drawer_item_latest).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idle();
        row(1).imageViewBookmark.performClick();
        assertFalse(activity.mArticles.get(1).getIsBookmarked());
        assertTrue(HeadlinesApplication.bookmarkedArticles.isEmpty());
        assertTrue(ArticleDatabase.getInstance(activity).articleDao.query("").isEmpty());
    }

    @Test
    public void rowTapOpensTheArticleScreenOnThatArticle() throws Exception {
        launch();
        row(2).rowContainer.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra(ArticleActivity.EXTRA_POSITION, -1));
    }
}
