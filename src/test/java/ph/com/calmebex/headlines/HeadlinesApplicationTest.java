/*
 * Exercises HeadlinesApplication's static article state: bookmarks that persist through
 * ArticleDatabase, the per-category article lists and page counters, and helpers that pick their
 * list or counter from selectedCategory. restart simulates a new process: it closes the database
 * singleton, clears its static instance and runs onCreate again, which reloads bookmarks from the
 * store. Statics survive between tests in one JVM, so setUp restarts and zeroes the selected
 * category and page counters before each test.
 */
package ph.com.calmebex.headlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ph.com.calmebex.headlines.common.font.FontTypefaces;
import ph.com.calmebex.headlines.database.ArticleDatabase;
import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.updater.UpdaterService;

@RunWith(RobolectricTestRunner.class)
public class HeadlinesApplicationTest {
    /**
     * The Robolectric application, cast so that onCreate can be called again in restart.
     */
    private HeadlinesApplication app;

    /**
     * Every text field comes from the id; for example, article("2", "Watch", true) has the video
     * id "v2", while a non-video article has a null video id.
     */
    static Article article(String id, String category, boolean video) {
        return new Article(id, "Title " + id, "<b>Title " + id + "</b>", "<p>Body</p>", "<p>Excerpt</p>",
                "2016-03-01 08:00:00", category, "Source", "Author", "http://127.0.0.1/" + id + ".png",
                "http://127.0.0.1/" + id, video ? "v" + id : null, video, true);
    }

    /** A new process: the store is closed, then the application starts again. */
    private void restart() {
        // Closed before the reference is dropped so that the old connection is not left open
        // behind a new instance.
        ArticleDatabase.getInstance(app).close();
        // With the static cleared, the next getInstance builds a fresh instance over the same
        // stored data.
        ReflectionHelpers.setStaticField(ArticleDatabase.class, "instance", null);
        // Reloads the bookmark list from the store and starts the updater again, as the first test
        // checks.
        app.onCreate();
    }

    private static List<String> ids(List<Article> articles) {
        List<String> ids = new ArrayList<>();
        for (Article article : articles) ids.add(article.getId());
        return ids;
    }

    @Before
    public void setUp() {
        app = (HeadlinesApplication) RuntimeEnvironment.getApplication();
        // Statics outlive a test; each test starts from its own empty store.
        restart();
        HeadlinesApplication.selectedCategory = 0;
        HeadlinesApplication.latestPage = 0;
        HeadlinesApplication.lifestylePage = 0;
    }

    @Test
    public void savedArticlesComeBackNewestFirstAfterARestart() {
        // Fonts are loaded during the application's start.
        assertNotNull(FontTypefaces.getTypefaceByName("Raleway-ExtraBold"));
        // The start also starts the updater.
        assertEquals(UpdaterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        HeadlinesApplication.addBookmark(article("1", "News", false));
        HeadlinesApplication.addBookmark(article("2", "Watch", true));
        HeadlinesApplication.addBookmark(article("3", "Weather", false));

        restart();

        // The articles were added as 1, 2, 3 and come back as 3, 2, 1, so the reload orders them
        // newest first.
        assertEquals(Arrays.asList("3", "2", "1"), ids(HeadlinesApplication.bookmarkedArticles));
        // Index 1 after the reversal is article "2", the video one, so its video fields are
        // checked to survive the store.
        Article video = HeadlinesApplication.bookmarkedArticles.get(1);
        assertEquals("Watch", video.getCategory());
        assertEquals("v2", video.getVideoId());
        assertTrue(video.getVideoEnabled() && video.getIsBookmarked());
        // The formatted description comes back as the excerpt field, not the body.
        assertEquals("<p>Excerpt</p>", video.getFormattedDescription());
    }

    @Test
    public void removeBookmarkDropsTheArticleFromTheListAndTheStore() {
        HeadlinesApplication.addBookmark(article("1", "News", false));
        HeadlinesApplication.addBookmark(article("2", "News", false));
        // A new instance with the same fields, so removal does not depend on holding the instance
        // that is in the list.
        HeadlinesApplication.removeBookmark(article("1", "News", false));
        assertEquals(Arrays.asList("2"), ids(HeadlinesApplication.bookmarkedArticles));

        restart();

        // After the restart the bookmark is also absent, so removal reached the store and not just
        // the in-memory list.
        assertEquals(Arrays.asList("2"), ids(HeadlinesApplication.bookmarkedArticles));
    }

    @Test
    public void categoryHelpersActOnTheSelectedCategory() {
        List<Article> page = Arrays.asList(article("1", "Lifestyle", false), article("2", "Lifestyle", false));
        // Category 3 maps to Lifestyle, as the title assertion below confirms.
        HeadlinesApplication.selectedCategory = 3;
        // Inserts the page at index 0 of the current category's list, here lifestyleArticles.
        HeadlinesApplication.insertArticles(0, page);
        HeadlinesApplication.incrementCurrentPage();
        assertEquals("Lifestyle", HeadlinesApplication.getCategoryTitle());
        assertSame(HeadlinesApplication.lifestyleArticles, HeadlinesApplication.getCurrentArticles());
        assertEquals(Arrays.asList("1", "2"), ids(HeadlinesApplication.lifestyleArticles));
        // getCurrentPage reads the counter of the selected category, which was incremented once.
        assertEquals(1, HeadlinesApplication.getCurrentPage());
        HeadlinesApplication.resetCurrentPage();
        HeadlinesApplication.clearCurrentArticles();
        assertEquals(0, HeadlinesApplication.lifestylePage);
        assertTrue(HeadlinesApplication.lifestyleArticles.isEmpty());
        // Only the selected category's list was cleared; latestArticles was never filled in this
        // test.
        assertEquals(0, HeadlinesApplication.latestArticles.size());
    }

    @Test
    public void savedShowsTheBookmarksWhileItsDefaultBranchesActOnLatest() {
        HeadlinesApplication.addBookmark(article("9", "News", false));
        // Category 7 is the saved list: its title and current list come from the bookmarks.
        HeadlinesApplication.selectedCategory = 7;
        assertEquals("Saved for Later", HeadlinesApplication.getCategoryTitle());
        assertSame(HeadlinesApplication.bookmarkedArticles, HeadlinesApplication.getCurrentArticles());

        // For category 7 the insert, increment and clear helpers fall through to Latest, so the
        // bookmarks are never changed through them.
        HeadlinesApplication.insertArticles(0, Arrays.asList(article("1", "News", false)));
        HeadlinesApplication.incrementCurrentPage();
        assertEquals(Arrays.asList("1"), ids(HeadlinesApplication.latestArticles));
        assertEquals(1, HeadlinesApplication.latestPage);
        assertEquals(1, HeadlinesApplication.getCurrentPage());

        // Clears latestArticles while leaving the bookmark "9" in place.
        HeadlinesApplication.clearCurrentArticles();
        assertTrue(HeadlinesApplication.latestArticles.isEmpty());
        assertEquals(Arrays.asList("9"), ids(HeadlinesApplication.bookmarkedArticles));
    }
}
