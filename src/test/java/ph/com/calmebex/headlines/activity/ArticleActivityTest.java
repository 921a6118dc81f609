/*
 * Drives ArticleActivity under Robolectric against the shared stub server: text pages, the
 * view-source button, Facebook and Twitter sharing, and Brightcove video pages with IMA ads. setUp
 * fetches real responses through the API clients and builds a five-article Latest list, which the
 * activity pages through from EXTRA_POSITION: positions 0 to 2 are text, 3 is the video and 4 has
 * no image. Image loading, analytics writes and ad playback finish later, so await idles the main
 * looper with the clock moving until a condition holds or ten seconds pass. Analytics events are
 * checked by reading events_table back from the analytics DatabaseHelper.
 */
package ph.com.calmebex.headlines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brightcove.ima.GoogleIMAComponent;
import com.brightcove.player.media.Catalog;
import com.brightcove.player.view.BrightcoveVideoView;
import com.facebook.share.widget.ShareDialog;
import com.google.ads.interactivemedia.v3.b.s;
import com.selvarex.analytics.database.DatabaseHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.R;
import ph.com.calmebex.headlines.StartApp;
import ph.com.calmebex.headlines.common.customview.SocialShareDialog;
import ph.com.calmebex.headlines.helper.AdsConfig;
import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.headlines.model.ArticleResponse;
import ph.com.calmebex.headlines.retrofit.BrightcoveApiClient;
import ph.com.calmebex.headlines.retrofit.HeadlinesApiClient;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    /**
     * The Robolectric application that the analytics database is opened against.
     */
    private Application app;
    /** Three text articles of the Latest feed, the first Watch video, then a text article with no image. */
    private List<Article> articles;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static helper is cleared so that getInstance builds a new one for this test's
        // application instead of keeping the previous test's.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "dbHelper", null);
        // Cleared for the same reason, so that the next use creates the tracker afresh.
        ReflectionHelpers.setStaticField(HeadlinesApplication.class, "analyticsTracker", null);
        // One server for the process: the API clients are process-wide singletons bound to its address.
        StartApp.sharedServer();
        // Category 0 with its page reset, so the first load fetches the first Latest page.
        HeadlinesApplication.selectedCategory = 0;
        HeadlinesApplication.resetCurrentPage();
        articles = new ArrayList<>();
        // awaitListEvents returns what the bus delivered; the first event is the ArticleResponse,
        // whose data holds the page's articles.
        articles.addAll(((ArticleResponse) StartApp.awaitListEvents(1, new Runnable() {
            @Override public void run() { HeadlinesApiClient.getInstance().loadArticles(); }
        }).get(0)).getData());
        // Only the first video of page 0 is kept, placing it at position 3.
        articles.add(((ArticleResponse) StartApp.awaitListEvents(1, new Runnable() {
            @Override public void run() { BrightcoveApiClient.getInstance().loadPage(0); }
        }).get(0)).getData().get(0));
        // Then the next Latest page: its story has no image.
        HeadlinesApplication.incrementCurrentPage();
        // After the increment, this load fetches the second Latest page, which supplies position
        // 4.
        articles.addAll(((ArticleResponse) StartApp.awaitListEvents(1, new Runnable() {
            @Override public void run() { HeadlinesApiClient.getInstance().loadArticles(); }
        }).get(0)).getData());
        // Cleared first so that the list holds exactly these five articles in this order.
        HeadlinesApplication.latestArticles.clear();
        HeadlinesApplication.latestArticles.addAll(articles);
    }

    /** Idles the main looper, moving the clock on (Picasso batches its results on a delay), until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, and the loop gives up after ten seconds.
        for (long end = System.currentTimeMillis() + 10000; !condition.call() && System.currentTimeMillis() < end; ) {
            // idleFor moves the clock on by 10 ms so that delayed messages become due, which a
            // plain idle would not run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The sleep gives background threads, such as the image and analytics work, real time
            // to finish.
            Thread.sleep(10);
        }
        // Checked once more so that a timeout fails the test instead of passing silently.
        assertTrue(condition.call());
    }

    private static ActivityController<ArticleActivity> open(int position) {
        // setup takes the activity through create, start, resume and making it visible.
        return Robolectric.buildActivity(ArticleActivity.class,
                new Intent().putExtra(ArticleActivity.EXTRA_POSITION, position)).setup();
    }

    private static View page(ArticleActivity activity, int position) {
        // The page's root view, reached through the fragment the adapter holds for that position.
        return activity.mPagerAdapter.getItem(position).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Name and params of each analytics event stored, in order. */
    private List<String> trackedEvents() {
        List<String> events = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getInstance(app).query("events_table", null, null);
        while (cursor.moveToNext()) {
            events.add(cursor.getString(cursor.getColumnIndexOrThrow("event")) + " "
                    + cursor.getString(cursor.getColumnIndexOrThrow("payload")));
        }
        // Closed once all rows are read, since each call opens a new cursor.
        cursor.close();
        return events;
    }

    @Test
    public void textPageShowsTheArticlePagesAndViewsTheSource() throws Exception {
        // Position 1 is the second text article of the first Latest page.
        final ArticleActivity activity = open(1).get();
        final View page = page(activity, 1);
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertEquals("Typhoon signal lifted over Eastern Visayas", text(page, R.id.headlines_article_textview_title));
        assertEquals("WEATHER", text(page, R.id.headlines_article_textview_category));
        assertEquals("Headlines", text(page, R.id.headlines_article_textview_source));
        // The stored timestamp is shown reformatted as month, day, year and a 12-hour time.
        assertEquals("March 9, 2016 8:42 AM", text(page, R.id.headlines_article_textview_published_at));
        assertEquals("Typhoon signal lifted over Eastern Visayas. The full story.", text(page, R.id.headlines_article_textview_body));
        assertEquals(View.VISIBLE, page.findViewById(R.id.headlines_article_textview_author).getVisibility());
        assertEquals("Desk", text(page, R.id.headlines_article_textview_author));
        // The banner is filled by a background image load, so the test waits for its drawable.
        await(new Callable<Boolean>() {
            @Override public Boolean call() {
                return ((ImageView) page.findViewById(R.id.headlines_article_imageview_banner)).getDrawable() != null;
            }
        });
        // The banner's parent is the band whose height is fixed at 180 dp; for example, at a
        // density of 1.5 it would be 270 pixels.
        View banner = (View) page.findViewById(R.id.headlines_article_imageview_banner).getParent();
        assertEquals(Math.round(180 * activity.getResources().getDisplayMetrics().density), banner.getHeight());

        // Idling afterwards lets the pager build and show page 2.
        activity.mViewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View next = page(activity, 2);
        assertEquals("Local film wins at regional festival", text(next, R.id.headlines_article_textview_title));

        next.findViewById(R.id.headlines_article_button_view_source).performClick();
        // The debounced button enables taps again from the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent opens the article's web link.
        assertEquals("https://www.headlines.example/latest/103", browser.getDataString());
        // The analytics event is stored off the main thread, so the test waits until a row
        // appears.
        await(new Callable<Boolean>() {
            @Override public Boolean call() { return !trackedEvents().isEmpty(); }
        });
        assertEquals("ViewNewsSource_tap {\"article title\":\"Local film wins at regional festival\"}", trackedEvents().get(0));

        // With no image, neither the banner nor its band shows.
        View noImage = open(4).get().mPagerAdapter.getItem(4).getView();
        // Position 4 is the article with no image.
        assertEquals(View.GONE, noImage.findViewById(R.id.headlines_article_imageview_banner).getVisibility());
        // The band collapses to a height of 0 along with the hidden banner.
        assertEquals(0, ((View) noImage.findViewById(R.id.headlines_article_imageview_banner).getParent()).getHeight());
    }

    private SocialShareDialog openShareDialog(ArticleActivity activity) {
        activity.findViewById(R.id.headlines_article_button_share).performClick();
        // The tap shows the dialog, and getLatestDialog returns the most recently shown one.
        return (SocialShareDialog) ShadowDialog.getLatestDialog();
    }

    private static String snackbar(ArticleActivity activity) {
        TextView text = (TextView) activity.findViewById(R.id.snackbar_text);
        // Null when no snackbar is shown, so a missing message fails the comparison.
        String shown = text == null ? null : text.getText().toString();
        // Three seconds outlast the snackbar, so it is gone before the next loop round reads a new
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, activity.findViewById(R.id.snackbar_text));
        return shown;
    }

    @Test
    public void facebookShareOutcomesShowTheirSnackbars() {
        ArticleActivity activity = open(0).get();
        // With no Facebook app reported, the dialog hides the Facebook button.
        HeadlinesApplication.facebookInstalled = false;
        assertEquals(View.GONE, openShareDialog(activity).facebookButton.getVisibility());
        HeadlinesApplication.facebookInstalled = true;
        // The pairs map in order to the messages: a postId means success, OK without data extras
        // means cancelled, RESULT_CANCELED with null data means cancelled, and an error extra
        // means failure.
        Intent[] results = {
                new Intent().putExtra("postId", "10153"), new Intent(), null, new Intent().putExtra("error", "network")};
        int[] codes = {Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK};
        String[] shown = {"You have successfully shared this article!", "Share Canceled!", "Share canceled.", "Share failed."};
        for (int i = 0; i < shown.length; i++) {
            openShareDialog(activity).facebookButton.performClick();
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(ShareDialog.ACTION, share.getAction());
            assertEquals("https://www.headlines.example/latest/101", share.getDataString());
            // Delivers the result to the activity's onActivityResult as if the share activity had
            // returned.
            shadowOf(activity).receiveResult(share, codes[i], results[i]);
            assertEquals(shown[i], snackbar(activity));
        }
        // Reset because the static flag outlives this test.
        HeadlinesApplication.facebookInstalled = false;
    }

    @Test
    public void twitterShareOpensTheTweetPage() {
        ArticleActivity activity = open(0).get();
        openShareDialog(activity).twitterButton.performClick();
        WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview_twitter_share_dialog);
        // The tweet text is the title in quotes with its spaces encoded as +, followed by a space
        // and the article link.
        assertEquals("https://twitter.com/intent/tweet?text=\"Metro+rail+adds+early+trips+for+commuters\" "
                + "https://www.headlines.example/latest/101", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * The string form of each message that the given ad's manager recorded, in order.
     */
    private static List<String> adMessages(GoogleIMAComponent ima, int ad) {
        List<String> types = new ArrayList<>();
        for (s message : ima.adsManagers.get(ad).bridge.messages) {
            types.add(message.toString());
        }
        return types;
    }

    @Test
    public void videoPagePlaysTheAdThenTheVideoAndSwitchesFullScreen() throws Exception {
        // Position 3 is the video article.
        ActivityController<ArticleActivity> controller = open(3);
        final ArticleActivity activity = controller.get();
        final Object fragment = activity.mPagerAdapter.getItem(3);
        // The fragment's video field is set once the catalog answers, so the test waits for it
        // before touching the player.
        await(new Callable<Boolean>() {
            @Override public Boolean call() { return ReflectionHelpers.getField(fragment, "video") != null; }
        });
        View page = page(activity, 3);
        assertEquals("Morning briefing", text(page, R.id.headlines_video_textview_title));
        assertEquals("WATCH", text(page, R.id.headlines_video_textview_category));
        assertEquals("March 10, 2016 2:00 PM", text(page, R.id.headlines_video_textview_releasedate));
        BrightcoveVideoView video = (BrightcoveVideoView) page.findViewById(R.id.headlines_brightcove_video_view);
        GoogleIMAComponent ima = ReflectionHelpers.getField(fragment, "imaComponent");
        // Child 1 of the video view holds the controls: child 0 acts as Play and child 1 toggles
        // full screen.
        ViewGroup controls = (ViewGroup) video.getChildAt(1);

        // Two ad tags: the ads play one after the other, each heard by its own manager, then the video.
        AdsConfig.adTagUrls = new String[] {"YOUR_IMA_AD_TAG_URL", "YOUR_IMA_AD_TAG_URL"};
        // The try restores the single ad tag even if an assertion fails.
        try {
            controls.getChildAt(0).performClick();
            // Play during the ad goes on with the ad.
            controls.getChildAt(0).performClick();
            assertTrue(ima.getVideoAdPlayer().isPlaying());
            assertFalse(video.isPlaying());
            assertEquals("Ad", ((TextView) video.getChildAt(2)).getText().toString());
            // Two seconds in steps of one second: after the first step the second ad is still
            // playing, so the video has not started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertFalse(video.isPlaying());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        } finally {
            AdsConfig.adTagUrls = new String[] {"YOUR_IMA_AD_TAG_URL"};
        }
        // Each ad tag got its own ads manager.
        assertEquals(2, ima.adsManagers.size());
        for (int ad = 0; ad < 2; ad++) {
            // Each ad sent start, three time updates and then end.
            assertEquals("[videoDisplay.start, videoDisplay.timeupdate, videoDisplay.timeupdate, videoDisplay.timeupdate, "
                    + "videoDisplay.end]", adMessages(ima, ad).toString());
        }
        // With the ads over, the "Ad" label at child 2 has been removed.
        assertEquals(2, video.getChildCount());
        assertTrue(video.isPlaying());
        await(new Callable<Boolean>() {
            @Override public Boolean call() { return !trackedEvents().isEmpty(); }
        });
        assertEquals("Watch_video_play {\"video name\":\"Morning briefing\"}", trackedEvents().get(0));

        controls.getChildAt(1).performClick();
        // 0 is Android's landscape orientation and 1 is portrait; full screen also hides the
        // toolbar.
        assertEquals(0, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        controls.getChildAt(1).performClick();
        assertEquals(1, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());

        // Leaving the page in full screen stops the video and brings back portrait and the toolbar.
        controls.getChildAt(1).performClick();
        // Leaving the page while in full screen, since the toggle above left full screen on.
        activity.mViewPager.setCurrentItem(4);
        assertFalse(video.isPlaying());
        assertEquals(1, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
    }

    @Test
    public void aVideoTheCatalogCannotFindShowsTheError() throws Exception {
        String catalog = Catalog.baseUrl;
        // Changing the path makes the stub server answer the catalog request with 404.
        Catalog.baseUrl = catalog.replace("/playback/", "/retired-playback/");
        try {
            open(3);
            await(new Callable<Boolean>() {
                @Override public Boolean call() { return ShadowToast.getTextOfLatestToast() != null; }
            });
            // The toast carries the HTTP status from the failed catalog call.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("HTTP 404"));
        } finally {
            Catalog.baseUrl = catalog;
        }
    }

    @Test
    public void pausingThePageDuringTheAdPausesTheAd() throws Exception {
        ActivityController<ArticleActivity> controller = open(3);
        final Object fragment = controller.get().mPagerAdapter.getItem(3);
        await(new Callable<Boolean>() {
            @Override public Boolean call() { return ReflectionHelpers.getField(fragment, "video") != null; }
        });
        BrightcoveVideoView video = (BrightcoveVideoView) page(controller.get(), 3).findViewById(R.id.headlines_brightcove_video_view);
        GoogleIMAComponent ima = ReflectionHelpers.getField(fragment, "imaComponent");
        ((ViewGroup) video.getChildAt(1)).getChildAt(0).performClick();
        // 300 ms into the ad, before it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Pausing the activity must pause the ad player as well.
        controller.pause();
        assertFalse(ima.getVideoAdPlayer().isPlaying());
        // Two more seconds add no messages after pause, so the ad stays paused and the video does
        // not start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[videoDisplay.start, videoDisplay.timeupdate, videoDisplay.pause]", adMessages(ima, 0).toString());
        assertFalse(video.isPlaying());

        // Back on the page, Play resumes the ad; the video starts once it ends.
        controller.resume();
        ((ViewGroup) video.getChildAt(1)).getChildAt(0).performClick();
        assertFalse(video.isPlaying());
        // The remaining 700 ms finish the ad: two time updates, then end, after which the video
        // plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("[videoDisplay.start, videoDisplay.timeupdate, videoDisplay.pause, videoDisplay.play, "
                + "videoDisplay.timeupdate, videoDisplay.timeupdate, videoDisplay.end]", adMessages(ima, 0).toString());
        assertTrue(video.isPlaying());
    }
}
