/*
 * Builds three REST clients for the video service once, at class initialisation: one for token
 * requests and two for the content API, each on its own OkHttp client with
 * BrightcoveTokenAuthenticator. Both content clients get interceptors that add the bearer header
 * from the shared static accessToken, which the constructor first loads from Preferences. loadPage
 * fetches one page of a video folder and hands the reply to FolderCallback, which posts it on the
 * event bus.
 */
package ph.com.calmebex.headlines.retrofit;

import com.squareup.okhttp.OkHttpClient;

import app.logging.Logger;
import ph.com.calmebex.headlines.HeadlinesConfig;
import ph.com.calmebex.headlines.retrofit.auth.BrightcoveTokenAuthenticator;

import ph.com.calmebex.headlines.helper.Preferences;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public final class BrightcoveApiClient {

    public IBrightcoveAuthInterface authInterface;
    private IBrightcoveCMSInterface folderCmsInterface;
    public IBrightcoveCMSInterface liveCmsInterface;

    /**
     * Declared before instance, so this initializer runs first and the constructor then overwrites
     * it with the stored token; swapping the two declarations would let "none" replace the loaded
     * value.
     */
    public static String accessToken = "none";
    private static final BrightcoveApiClient instance = new BrightcoveApiClient();

    private BrightcoveApiClient() {
        accessToken = Preferences.getString(Preferences.brightcoveTokenKey);
        Logger.logVerbose("Got bcove access token from sharedprefs");

        OkHttpClient client = new OkHttpClient();
        client.setAuthenticator(new BrightcoveTokenAuthenticator());

        authInterface = new RestAdapter.Builder()
                .setEndpoint(HeadlinesConfig.brightcoveOAuthUrl)
                .setClient(new OkClient(client))
                .build()
                .create(IBrightcoveAuthInterface.class);

        client = new OkHttpClient();
        client.setAuthenticator(new BrightcoveTokenAuthenticator());

        folderCmsInterface = new RestAdapter.Builder()
                .setEndpoint(HeadlinesConfig.brightcoveFolderCmsUrl)
                .setClient(new OkClient(client))
                .setRequestInterceptor(new FolderCmsInterceptor(this))
                .build()
                .create(IBrightcoveCMSInterface.class);

        client = new OkHttpClient();
        client.setAuthenticator(new BrightcoveTokenAuthenticator());

        liveCmsInterface = new RestAdapter.Builder()
                .setEndpoint(HeadlinesConfig.brightcoveLiveCmsUrl)
                .setClient(new OkClient(client))
                .setRequestInterceptor(new LiveCmsInterceptor(this))
                .build()
                .create(IBrightcoveCMSInterface.class);
    }

    public static BrightcoveApiClient getInstance() {
        return instance;
    }

    public final void loadPage(int startFrom) {
        // Pages hold 3 videos: startFrom 2 asks for limit 3 at offset 6, which is the seventh to
        // ninth videos.
        folderCmsInterface.getFolderList(3, startFrom * 3, new FolderCallback(this));
    }
}
