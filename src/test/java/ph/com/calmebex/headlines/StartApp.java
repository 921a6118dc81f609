package ph.com.calmebex.headlines;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brightcove.player.media.Catalog;
import com.selvarex.analytics.network.AnalyticsClient;

import events.bus.core.ListEventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.com.calmebex.headlines.common.font.FontTypefaces;
import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.headlines.model.ArticleResponse;
import ph.com.calmebex.headlines.retrofit.HeadlinesApiClient;
import stubserver.StubServer;

/**
 * The README's start command: starts the stand-in server and points the app's settings at it,
 * Robolectric starts the app as Android would, then this prints what the application loaded. Not a
 * test (surefire's default pattern does not match it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Points every server setting of the app at the stand-in server. */
    public static void useStubServer(StubServer server) {
        AnalyticsClient.collectorUrl = server.url() + "/analytics/submit";
        HeadlinesConfig.headlinesPlainUrl = server.url() + "/headlines/v1";
        HeadlinesConfig.headlinesAuthUrl = server.url() + "/auth/v1/";
        HeadlinesConfig.headlinesFeedUrl = server.url() + "/headlines";
        HeadlinesConfig.brightcoveOAuthUrl = server.url() + "/v3";
        HeadlinesConfig.brightcoveFolderCmsUrl = server.url() + "/v1/accounts/FOLDER_ACCOUNT_ID";
        HeadlinesConfig.brightcoveLiveCmsUrl = server.url() + "/v1/accounts/LIVE_ACCOUNT_ID";
        Catalog.baseUrl = server.url() + "/playback/v1/accounts/YOUR_BRIGHTCOVE_ACCOUNT_ID";
    }

    /** Idles the main looper until the bus has delivered count events, for at most ten seconds. */
    public static List<Object> awaitListEvents(int count, Runnable action) throws InterruptedException {
        final List<Object> events = new CopyOnWriteArrayList<>();
        ListEventBus.Receiver receiver = new ListEventBus.Receiver() {
            @Override public void onListEvent(Object event) { events.add(event); }
            @Override public void onListAction(int action) { events.add(action); }
        };
        ListEventBus.getInstance().register(receiver);
        try {
            action.run();
            for (long end = System.currentTimeMillis() + 10000; events.size() < count && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            ListEventBus.getInstance().unregister(receiver);
        }
        return events;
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
        List<Object> events = awaitListEvents(1, new Runnable() {
            @Override public void run() { HeadlinesApiClient.getInstance().loadArticles(); }
        });
        List<Article> page = events.isEmpty() ? null : ((ArticleResponse) events.get(0)).getData();
        System.out.println("Latest, page 0: " + (page == null ? "not loaded" : page.size() + " articles"));
        for (int i = 0; page != null && i < page.size(); i++) {
            System.out.println("  [" + page.get(i).getCategory() + "] " + page.get(i).getTitle());
        }
        server.stop();
    }
}
