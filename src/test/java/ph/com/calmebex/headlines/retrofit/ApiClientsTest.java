/*
 * Tests the feed and video API clients against a stub server started for each test. newClient
 * loads a client's package into a new class loader, so its singleton and static token start as in
 * a new process: the only carry-over is what the preferences and settings hold. load calls a
 * client method and waits, through StartApp, for exactly one posted response. The tests check
 * paging by category, bookmark flags and token reuse across such restarts, the live video lookup,
 * and the empty responses posted when a feed fails.
 */
package ph.com.calmebex.headlines.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.HeadlinesConfig;
import ph.com.calmebex.headlines.StartApp;
import ph.com.calmebex.headlines.helper.Preferences;
import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.headlines.model.ArticleResponse;
import ph.com.calmebex.headlines.model.brightcove.BrightcoveCMSModel;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientsTest {
    private StubServer server;

    /**
     * A new process for the API clients: their classes are loaded afresh, so their singletons and
     * static tokens start again from the settings and the saved preferences.
     */
    private Object newClient(String name) throws Exception {
        // The loader reads classes from target/classes, with the test's own loader as its parent.
        ClassLoader process = new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()},
                getClass().getClassLoader()) {
            @Override protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                // Only classes in the retrofit package are defined by this loader. Models, the
                // application and the helpers still come from the parent, so clients from separate
                // loaders share those statics and the preferences.
                if (!className.startsWith("ph.com.calmebex.headlines.retrofit.")) return super.loadClass(className, resolve);
                // Looking up the loaded class under the loading lock means each class is defined
                // once per loader; a second definition of the same name in one loader would raise
                // a LinkageError.
                synchronized (getClassLoadingLock(className)) {
                    Class<?> loaded = findLoadedClass(className);
                    return loaded != null ? loaded : findClass(className);
                }
            }
        };
        // Loads the client class by name in the new loader and calls its static getInstance.
        return ReflectionHelpers.callStaticMethod(process.loadClass(getClass().getPackage().getName() + "." + name), "getInstance");
    }

    private static ArticleResponse load(final Object client, final String method, final ClassParameter<?>... args) throws Exception {
        List<Object> events = StartApp.awaitListEvents(1, new Runnable() {
            @Override public void run() { ReflectionHelpers.callInstanceMethod(client, method, args); }
        });
        // Exactly one event must arrive, and it is taken to be an ArticleResponse.
        assertEquals(1, events.size());
        return (ArticleResponse) events.get(0);
    }

    private static List<String> ids(List<Article> articles) {
        List<String> ids = new ArrayList<>();
        for (Article article : articles) ids.add(article.getId());
        return ids;
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        StartApp.useStubServer(server);
        HeadlinesApplication.selectedCategory = 0;
        // Reset because the first test pages through Lifestyle, category 3.
        HeadlinesApplication.lifestylePage = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedPagesComeFromTheCategoryWithATokenThatIsSavedAndReusedAfterARestart() throws Exception {
        HeadlinesApplication.selectedCategory = 3;
        // Story 114 is marked as bookmarked beforehand, so the loaded copy of 114 should come back
        // flagged while 113 does not.
        HeadlinesApplication.bookmarkedArticles.add(new Article("114", null, null, null, null, null, "Lifestyle",
                null, null, null, null, null, false, true));
        Object client = newClient("HeadlinesApiClient");

        ArticleResponse first = load(client, "loadArticles");
        // Moves the selected category to its next page: on the stub, Lifestyle's second page holds
        // only 116.
        HeadlinesApplication.incrementCurrentPage();
        ArticleResponse second = load(client, "loadArticles");

        assertEquals(3, first.getListCategory());
        assertEquals(ArticleResponse.RESPONSE_MODE_ARTICLE, first.getMode());
        assertEquals(Arrays.asList("113", "114", "115"), ids(first.getData()));
        assertEquals(Arrays.asList("116"), ids(second.getData()));
        assertEquals("Lifestyle", second.getData().get(0).getCategory());
        assertFalse(first.getData().get(0).getIsBookmarked());
        assertTrue(first.getData().get(1).getIsBookmarked());
        // Two pages cost only one token request, and that token is the one stored in preferences.
        assertEquals(1, server.headlines.tokens.size());
        assertEquals(server.headlines.tokens.get(0), Preferences.getString("HEADLINES_ACCESS_TOKEN"));

        HeadlinesApplication.incrementCurrentPage();
        // A fresh client class finds the saved token, so the server sees no new token request, and
        // the third page is empty.
        ArticleResponse afterRestart = load(newClient("HeadlinesApiClient"), "loadArticles");

        assertEquals(0, afterRestart.getData().size());
        assertEquals(1, server.headlines.tokens.size());
    }

    @Test
    public void watchPagesAndTheLiveVideoComeFromTheCatalogueWithASavedToken() throws Exception {
        Object client = newClient("BrightcoveApiClient");

        ArticleResponse first = load(client, "loadPage", ClassParameter.from(int.class, 0));
        // The second page comes from a new client yet reuses the saved catalogue token; on the
        // stub it holds two videos.
        ArticleResponse second = load(newClient("BrightcoveApiClient"), "loadPage", ClassParameter.from(int.class, 1));

        // Video responses report list category 6, which the drawer test shows as Watch.
        assertEquals(6, first.getListCategory());
        assertEquals(ArticleResponse.RESPONSE_MODE_VIDEO, first.getMode());
        assertEquals(3, first.getData().size());
        Article video = first.getData().get(0);
        assertTrue(video.getVideoEnabled());
        assertEquals("Watch", video.getCategory());
        assertEquals(video.getId(), video.getVideoId());
        assertEquals(server.url() + "/images/watch.png", video.getImageUrl());
        assertEquals(2, second.getData().size());
        assertEquals(1, server.brightcove.tokens.size());

        final AtomicReference<BrightcoveCMSModel> live = new AtomicReference<>();
        // The live-stream interface is read from yet another fresh client, and a failure is
        // rethrown so it cannot pass quietly.
        Object liveCms = ReflectionHelpers.getField(newClient("BrightcoveApiClient"), "liveCmsInterface");
        ReflectionHelpers.callInstanceMethod(liveCms, "getLiveStream", ClassParameter.from(Callback.class,
                new Callback<BrightcoveCMSModel>() {
                    @Override public void success(BrightcoveCMSModel model, Response response) { live.set(model); }
                    @Override public void failure(RetrofitError error) { throw error; }
                }));
        // The callback may be posted to the main looper, so the loop idles it while waiting, for
        // up to ten seconds.
        for (long end = System.currentTimeMillis() + 10000; live.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("4456077319001", live.get().getVideoId());
        assertEquals("Headlines Live", live.get().getArticleTitle());
        assertEquals(1, server.brightcove.tokens.size());
    }

    @Test
    public void feedFailuresPostEmptyResponses() throws Exception {
        // Both feed URLs point at /gone on the stub, so each request fails.
        HeadlinesConfig.headlinesFeedUrl = server.url() + "/gone";
        HeadlinesConfig.brightcoveFolderCmsUrl = server.url() + "/gone";
        // Category 4 checks that a failed feed still reports article mode, while the video
        // response keeps category 6 and video mode.
        HeadlinesApplication.selectedCategory = 4;

        ArticleResponse articles = load(newClient("HeadlinesApiClient"), "loadArticles");
        ArticleResponse videos = load(newClient("BrightcoveApiClient"), "loadPage", ClassParameter.from(int.class, 0));

        assertNull(articles.getData());
        assertEquals(ArticleResponse.RESPONSE_MODE_ARTICLE, articles.getMode());
        assertNull(videos.getData());
        assertEquals(6, videos.getListCategory());
        assertEquals(ArticleResponse.RESPONSE_MODE_VIDEO, videos.getMode());
    }
}
