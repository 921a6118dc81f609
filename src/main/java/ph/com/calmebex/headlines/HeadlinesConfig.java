package ph.com.calmebex.headlines;

/**
 * The servers the app talks to: settings that keep the shipped addresses as defaults, so that a run
 * can point them elsewhere. The API clients read them once, when they are first used.
 */
public final class HeadlinesConfig {

    /** The headlines API without authentication (built, never called). */
    public static String headlinesPlainUrl = "http://api.headlines.example/headlines/v1";
    /** The headlines token endpoint's base. */
    public static String headlinesAuthUrl = "https://api.headlines.example/auth/v1/";
    /** The headlines feeds' base. */
    public static String headlinesFeedUrl = "https://api.headlines.example/headlines";
    /** The video platform's OAuth base. */
    public static String brightcoveOAuthUrl = "https://oauth.brightcove.com/v3";
    /** The video catalogue of the Watch folder's account. */
    public static String brightcoveFolderCmsUrl = "https://cms.api.brightcove.com/v1/accounts/FOLDER_ACCOUNT_ID";
    /** The video catalogue of the live stream's account. */
    public static String brightcoveLiveCmsUrl = "https://cms.api.brightcove.com/v1/accounts/LIVE_ACCOUNT_ID";

    /** The app's client id at the sign-in site (a placeholder until the app is registered there). */
    public static String ssoClientId = "YOUR_SSO_CLIENT_ID";
    /** The app's client secret at the sign-in site (a placeholder). */
    public static String ssoClientSecret = "YOUR_SSO_CLIENT_SECRET";
    /** The sign-in library's prod flag: production hosts when true, staging and test hosts otherwise. */
    public static boolean ssoProd = true;
}
