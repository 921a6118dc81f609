package ph.com.calmebex.headlines;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.brightcove.player.media.Catalog;
import com.selvarex.analytics.network.AnalyticsClient;
import com.selvarex.ssohelper.constant.EndpointUrls;

import events.bus.core.ListEventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ph.com.calmebex.headlines.activity.ArticleListActivity;
import ph.com.calmebex.headlines.common.font.FontTypefaces;
import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.updater.Constants;
import stubserver.StubServer;
import stubserver.UpdaterApi;

/**
 * The README's start command: starts the stand-in server and points the app's settings at it,
 * Robolectric starts the app as Android would, then this prints what the application loaded, opens
 * the launcher (the home screen on Latest), prints the rows it shows and saves a screenshot. Not a
 * test (surefire's default pattern does not match it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Points every server setting of the app at the stand-in server. */
    public static void useStubServer(StubServer server) {
        // Every server setting is a static that the API clients read once per process. They must
        // point at the server before the first client is made, or later changes go unseen.
        AnalyticsClient.collectorUrl = server.url() + "/analytics/submit";
        Constants.UPDATER_URL = server.url() + UpdaterApi.PATH;
        HeadlinesConfig.headlinesPlainUrl = server.url() + "/headlines/v1";
        HeadlinesConfig.headlinesAuthUrl = server.url() + "/auth/v1/";
        HeadlinesConfig.headlinesFeedUrl = server.url() + "/headlines";
        HeadlinesConfig.brightcoveOAuthUrl = server.url() + "/v3";
        HeadlinesConfig.brightcoveFolderCmsUrl = server.url() + "/v1/accounts/FOLDER_ACCOUNT_ID";
        HeadlinesConfig.brightcoveLiveCmsUrl = server.url() + "/v1/accounts/LIVE_ACCOUNT_ID";
        Catalog.baseUrl = server.url() + "/playback/v1/accounts/YOUR_BRIGHTCOVE_ACCOUNT_ID";
        EndpointUrls.accountsHost = server.url();
        EndpointUrls.apiHost = server.url();
    }

    /**
     * One server per process, guarded by the synchronized accessors below.
     */
    private static StubServer shared;

    /**
     * The stand-in server that the tests of this process share, started on first use with the
     * settings pointed at it: the API clients read the settings only once in a process.
     */
    public static synchronized StubServer sharedServer() throws IOException {
        // Started only on the first call. Later calls reuse it.
        if (shared == null) {
            shared = StubServer.start();
        }
        // Again each time: a test with a server of its own may have pointed the settings there.
        useStubServer(shared);
        return shared;
    }

    /** Starts the shared server again on its port, after a test has stopped it. */
    public static synchronized StubServer restartSharedServer() throws IOException {
        // Precondition: sharedServer has run, or shared is null here. The restart reuses the old
        // port, so the address the clients already read stays valid.
        shared.stop();
        shared = StubServer.start(shared.port());
        return shared;
    }

    /** Idles the main looper until the bus has delivered count events, for at most ten seconds. */
    public static List<Object> awaitListEvents(int count, Runnable action) throws InterruptedException {
        // The loop reads the size while the receiver adds to the list. A copy-on-write list lets
        // both go on without a lock.
        final List<Object> events = new CopyOnWriteArrayList<>();
        ListEventBus.Receiver receiver = new ListEventBus.Receiver() {
            // Both events and actions count toward count.
            @Override public void onListEvent(Object event) { events.add(event); }
            @Override public void onListAction(int action) { events.add(action); }
        };
        // Registered before the action runs, so an event delivered during run() is not missed.
        ListEventBus.getInstance().register(receiver);
        try {
            action.run();
            // Gives up silently after 10 s and returns what arrived. A caller that does get(0)
            // then fails with an IndexOutOfBoundsException.
            for (long end = System.currentTimeMillis() + 10000; events.size() < count && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            // Unregistered even if the action throws, so the receiver does not stay on the
            // process-wide bus for later callers.
            ListEventBus.getInstance().unregister(receiver);
        }
        return events;
    }

    /** True once the list shows article rows whose images are in (no row's spinner left). */
    private static boolean rowsShown(RecyclerView list) {
        boolean rows = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View spinner = list.getChildAt(i).findViewById(R.id.headlines_article_on_list_progressbar_image_fetch);
            // Rows without a spinner, such as the header or footer, are not article rows.
            if (spinner == null) continue;
            // A single visible spinner means an image is still loading.
            if (spinner.getVisibility() == View.VISIBLE) return false;
            rows = true;
        }
        // False when no article row is shown yet, so the caller keeps waiting for at least one.
        return rows;
    }

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        useStubServer(server);
        System.out.println("Stand-in server at " + server.url());
        HeadlinesApplication app = (HeadlinesApplication) RuntimeEnvironment.getApplication();
        System.out.println("Started " + app.getClass().getName());
        String[] fonts = {"Lato-Regular", "Lato-Light", "Lato-Bold", "Lato-Black", "Raleway-Regular",
                "Raleway-Bold", "Raleway-ExtraBold"};
        for (String font : fonts) {
            System.out.println("Font " + font + ": " + (FontTypefaces.getTypefaceByName(font) != null ? "loaded" : "missing"));
        }
        System.out.println("Saved articles: " + HeadlinesApplication.bookmarkedArticles.size());
        for (Article article : HeadlinesApplication.bookmarkedArticles) {
            System.out.println("  " + article.getId() + " " + article.getTitle());
        }
        System.out.println("Facebook app installed: " + HeadlinesApplication.facebookInstalled);
        System.out.println("Category: " + HeadlinesApplication.getCategoryTitle());
        // The launcher: the home screen on Latest, its first page from the server.
        ArticleListActivity home = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
        View screen = home.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.headlines_recyclerview_articles);
        // No real window lays the screen out, so each pass measures and lays it out at 480 by 800
        // itself. After 10 s the loop ends without failing, and whatever is shown is printed and
        // drawn.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !rowsShown(list); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            screen.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
        }
        System.out.println("Home screen: " + home.getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.headlines_article_textview_title);
            // Header and footer rows have no title and are skipped.
            if (title == null) continue;
            TextView category = (TextView) list.getChildAt(i).findViewById(R.id.headlines_article_textview_category);
            TextView source = (TextView) list.getChildAt(i).findViewById(R.id.headlines_article_textview_source);
            TextView date = (TextView) list.getChildAt(i).findViewById(R.id.headlines_article_textview_published_at);
            System.out.println("  [" + category.getText() + "] " + title.getText() + " (" + source.getText() + ", " + date.getText() + ")");
        }
        // Same 480 by 800 size as the layout, so the drawing covers the whole screen.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Creates the target folder first, or the FileOutputStream fails when it is missing. PNG
        // is lossless, so the quality value 100 has no effect.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        // This server is this run's own, not the shared one, so it is stopped here.
        server.stop();
    }
}
