package ph.com.calmebex.headlines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.com.calmebex.headlines.common.font.FontTypefaces;
import ph.com.calmebex.headlines.model.Article;

/**
 * The README's start command: Robolectric starts the app as Android would, then this prints what
 * the application loaded. Not a test (surefire's default pattern does not match it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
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
    }
}
