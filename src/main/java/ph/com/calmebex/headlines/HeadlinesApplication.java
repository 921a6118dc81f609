/*
 * Sets the app up once per process in onCreate and then serves as shared state for the screens.
 * onCreate starts crash reporting, opens the article database, loads the fonts into FontTypefaces,
 * creates the per-category article lists, fills bookmarkedArticles from the database, records
 * whether the Facebook app is present and starts the updater. After that, selectedCategory chooses
 * which list and which page counter the static helpers read or change, numbered 0 Latest, 1 Bilang
 * Pilipino, 2 News, 3 Lifestyle, 4 Entertainment, 5 Weather, 6 Watch and 7 Saved for Later.
 * Bookmark changes update the in-memory list and the database together.
 */
package ph.com.calmebex.headlines;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.FacebookSdk;
import com.selvarex.analytics.core.Analyzer;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ph.com.calmebex.headlines.database.ArticleDatabase;
import ph.com.calmebex.headlines.common.font.FontTypefaces;
import ph.com.calmebex.headlines.helper.Preferences;
import ph.com.calmebex.headlines.model.Article;
import ph.com.calmebex.updater.UpdaterService;

/**
 * The platform calls onCreate before any activity or service of the app starts, so the static
 * fields below stay null or empty until it has run.
 */
public class HeadlinesApplication extends Application {

    /**
     * Kept for getAnalyticsTracker, which passes it on; it is null until onCreate runs.
     */
    private static Context appContext;
    private static Analyzer analyticsTracker;
    /**
     * Used by addBookmark and removeBookmark, which throw a NullPointerException if they run
     * before onCreate has set it.
     */
    private static ArticleDatabase articleStore;

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is started first, so a failure in any later setup step is reported.
        Fabric.with(this, new Crashlytics(), new Answers());
        // Initialize required components
        appContext = getApplicationContext();
        // Stored before any bookmark helper can run; the same singleton is fetched again below for
        // the saved-articles query.
        articleStore = ArticleDatabase.getInstance(this);

        // Initialize typefaces
        AssetManager assetManager = getAssets();
        // Each typeface is read from the assets once and shared through static fields; a missing
        // or misnamed font file makes createFromAsset throw, and app start fails.
        FontTypefaces.latoBlack = Typeface.createFromAsset(assetManager, "fonts/Lato-Black.ttf");
        FontTypefaces.latoLight = Typeface.createFromAsset(assetManager, "fonts/Lato-Light.ttf");
        FontTypefaces.latoBold = Typeface.createFromAsset(assetManager, "fonts/Lato-Bold.ttf");
        FontTypefaces.latoRegular = Typeface.createFromAsset(assetManager, "fonts/Lato-Regular.ttf");
        FontTypefaces.ralewayBold = Typeface.createFromAsset(assetManager, "fonts/Raleway-Bold.ttf");
        FontTypefaces.ralewayRegular = Typeface.createFromAsset(assetManager, "fonts/Raleway-Regular.ttf");
        FontTypefaces.ralewayExtraBold = Typeface.createFromAsset(assetManager, "fonts/Raleway-ExtraBold.ttf");

        // Initialize global variables for articles
        featuredArticles = new ArrayList<>();
        searchArticles = new ArrayList<>();
        latestArticles = new ArrayList<>();
        bilangPilipinoArticles = new ArrayList<>();
        watchArticles = new ArrayList<>();
        newsArticles = new ArrayList<>();
        lifestyleArticles = new ArrayList<>();
        entertainmentArticles = new ArrayList<>();
        weatherArticles = new ArrayList<>();
        // This empty list lasts only until the database result replaces it a few steps below.
        bookmarkedArticles = new ArrayList<>();

        // Initialize user preferences
        Preferences.init(this);

        // Retrieve saved articles from SQLite
        List<Article> articles = ArticleDatabase.getInstance(this).articleDao.query("");
        // Reverse works in place on the list the query returned, so that list must be modifiable;
        // afterwards the last row returned comes first, the same end where addBookmark inserts.
        Collections.reverse(articles);
        bookmarkedArticles = articles;

        // Check if facebook is installed
        facebookInstalled = isFacebookInstalled();

        // Initialize Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Checks for updates now and on the updater's repeating alarm
        UpdaterService.start(this);
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is not installed, so the
     * result is true only when the lookup succeeds. The local variable shadows the static field of
     * the same name, which onCreate sets from this result.
     */
    private boolean isFacebookInstalled() {
        boolean facebookInstalled = false;
        String packageName = "com.facebook.katana";
        try {
            PackageManager pm = getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            facebookInstalled = true;
        }
        catch(PackageManager.NameNotFoundException e) {
            facebookInstalled = false;
        }

        return facebookInstalled;
    }

    /**
     * Creates the tracker on the first call and returns that same instance afterwards; it reads
     * appContext, so a call made before onCreate hands the tracker a null context.
     */
    public static Analyzer getAnalyticsTracker() {
        if(analyticsTracker == null) {
            analyticsTracker = new Analyzer(appContext, "Headlines-Android-Prod");
        }
        return analyticsTracker;
    }

    // Global variables for articles
    public static List<Article> featuredArticles;
    public static List<Article> searchArticles;
    public static List<Article> latestArticles;
    public static List<Article> bilangPilipinoArticles;
    public static List<Article> watchArticles;
    public static List<Article> newsArticles;
    public static List<Article> lifestyleArticles;
    public static List<Article> entertainmentArticles;
    public static List<Article> weatherArticles;
    public static List<Article> bookmarkedArticles;

    // Global variables for pages
    public static int latestPage = 0;
    /**
     * Each counter starts at 0, is raised by incrementCurrentPage and set back to 0 by
     * resetCurrentPage, always for the counter that selectedCategory picks.
     */
    public static int bilangPilipinoPage = 0;
    public static int watchPage = 0;
    public static int newsPage = 0;
    public static int lifestylePage = 0;
    public static int entertainmentPage = 0;
    public static int weatherPage = 0;

    // FacebookInstalled
    public static boolean facebookInstalled = false;

    // Global variable for selected category
    public static int selectedCategory = 0;
    public static int lastCategory = 0;

    // Method to change headers
    public static String getCategoryTitle() {
        String categoryTitle;
        // Example: selectedCategory 3 gives "Lifestyle"; any value outside 0–7 gives "Latest
        // Stories".
        switch(selectedCategory) {
            case 0: categoryTitle = "Latest Stories"; break;
            case 1: categoryTitle = "Bilang Pilipino"; break;
            case 2: categoryTitle = "News"; break;
            case 3: categoryTitle = "Lifestyle"; break;
            case 4: categoryTitle = "Entertainment"; break;
            case 5: categoryTitle = "Weather"; break;
            case 6: categoryTitle = "Watch"; break;
            case 7: categoryTitle = "Saved for Later"; break;
            default: categoryTitle = "Latest Stories"; break;
        }
        return categoryTitle;
    }

    // Method to return currently displayed articles
    public static List<Article> getCurrentArticles() {
        List<Article> list;
        // Returns the list object itself, so a caller that adds to or clears it changes the shared
        // list; 7 gives bookmarkedArticles, and values outside 0–7 give latestArticles.
        switch(selectedCategory) {
            case 0: list = latestArticles; break;
            case 1: list = bilangPilipinoArticles; break;
            case 2: list = newsArticles; break;
            case 3: list = lifestyleArticles; break;
            case 4: list = entertainmentArticles; break;
            case 5: list = weatherArticles; break;
            case 6: list = watchArticles; break;
            case 7: list = bookmarkedArticles; break;
            default: list = latestArticles; break;
        }
        return list;
    }

    // Method to clear the current articles
    public static void clearCurrentArticles() {
        // Empties the selected list in place, so anything holding the same list, such as an
        // adapter, sees it empty; the default branch clears latestArticles.
        switch(selectedCategory) {
            case 0: latestArticles.clear(); break;
            case 1: bilangPilipinoArticles.clear(); break;
            case 2: newsArticles.clear(); break;
            case 3: lifestyleArticles.clear(); break;
            case 4: entertainmentArticles.clear(); break;
            case 5: weatherArticles.clear(); break;
            case 6: watchArticles.clear(); break;
            default: latestArticles.clear(); break;
        }
    }

    // Method to add articles on the current list
    public static void insertArticles(int index, List<Article> addOnArticles) {
        // addAll at an index shifts existing items back: index 0 puts the new articles in front,
        // an index equal to the list size appends them, and an index below 0 or above the size
        // throws IndexOutOfBoundsException.
        switch(selectedCategory) {
            case 0: latestArticles.addAll(index, addOnArticles); break;
            case 1: bilangPilipinoArticles.addAll(index, addOnArticles); break;
            case 2: newsArticles.addAll(index, addOnArticles); break;
            case 3: lifestyleArticles.addAll(index, addOnArticles); break;
            case 4: entertainmentArticles.addAll(index, addOnArticles); break;
            case 5: weatherArticles.addAll(index, addOnArticles); break;
            case 6: watchArticles.addAll(index, addOnArticles); break;
            default: latestArticles.addAll(index, addOnArticles); break;
        }
    }

    // Method to bookmark against articles
    public static void addBookmark(Article article) {
        // The in-memory list gets the article at the front before the database write; nothing
        // checks for duplicates, so bookmarking the same article twice lists it twice in memory.
        bookmarkedArticles.add(0, article);
        Logger.logVerbose("BOOKMARK article returned " + articleStore.articleDao.insert(article));
    }

    // Method to delete bookmark from articles
    public static void removeBookmark(Article article) {
        // Matches by id rather than by object and removes only the first match; break ends the
        // loop at once after the removal, so no shifted index is read.
        for(int i = 0; i < bookmarkedArticles.size(); i++) {
            if(bookmarkedArticles.get(i).getId().equals(article.getId())) {
                bookmarkedArticles.remove(i);
                break;
            }
        }
        // The database delete runs whether or not a match was found in memory and removes every
        // row whose _id equals the article's id.
        articleStore.articleDao.delete("_id = ?", new String[] {article.getId()});
    }

    // Method to return current page
    public static int getCurrentPage() {
        int currentPage = 0;
        // Example: in News (2), after two incrementCurrentPage calls this returns 2; the default
        // branch reads latestPage.
        switch(selectedCategory) {
            case 0: currentPage = latestPage; break;
            case 1: currentPage = bilangPilipinoPage; break;
            case 2: currentPage = newsPage; break;
            case 3: currentPage = lifestylePage; break;
            case 4: currentPage = entertainmentPage; break;
            case 5: currentPage = weatherPage; break;
            case 6: currentPage = watchPage; break;
            default: currentPage = latestPage; break;
        }
        return currentPage;
    }

    // Method to increment current page
    public static void incrementCurrentPage() {
        // Only the selected category's counter changes, so each other category keeps its own page
        // when the user switches back to it.
        switch(selectedCategory) {
            case 0: latestPage++; break;
            case 1: bilangPilipinoPage++; break;
            case 2: newsPage++; break;
            case 3: lifestylePage++; break;
            case 4: entertainmentPage++; break;
            case 5: weatherPage++; break;
            case 6: watchPage++; break;
            default: latestPage++; break;
        }
    }

    // Method to reset current page
    public static void resetCurrentPage() {
        // Only the selected category's counter goes back to 0; the default branch resets
        // latestPage.
        switch(selectedCategory) {
            case 0: latestPage = 0; break;
            case 1: bilangPilipinoPage = 0; break;
            case 2: newsPage = 0; break;
            case 3: lifestylePage = 0; break;
            case 4: entertainmentPage = 0; break;
            case 5: weatherPage = 0; break;
            case 6: watchPage = 0; break;
            default: latestPage = 0; break;
        }
    }
}
