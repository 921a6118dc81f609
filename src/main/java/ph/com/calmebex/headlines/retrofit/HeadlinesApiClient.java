/*
 * Builds the REST clients for the headlines service once, at class initialisation, and routes feed
 * loads by category. The constructor loads the stored token into the static accessToken, which
 * ApiInterceptor reads on every feed request, and attaches TokenAuthenticator to the feed client.
 * loadArticles reads the selected category and current page from HeadlinesApplication and sends
 * the matching request with a callback that tags the reply with the same category number.
 */
package ph.com.calmebex.headlines.retrofit;

import com.squareup.okhttp.OkHttpClient;

import app.logging.Logger;
import ph.com.calmebex.headlines.HeadlinesApplication;
import ph.com.calmebex.headlines.HeadlinesConfig;
import ph.com.calmebex.headlines.helper.Preferences;
import ph.com.calmebex.headlines.retrofit.auth.TokenAuthenticator;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public final class HeadlinesApiClient {

	private IRetrofitInterface apiInterface;
	public IRetrofitAuthInterface authInterface;
	private IRetrofitInterface authenticatedApiInterface;

	/**
	 * Must stay declared above instance: static initializers run in textual order, so otherwise
	 * "none" would overwrite the token the constructor loads.
	 */
	public static String accessToken = "none";
	private static final HeadlinesApiClient instance = new HeadlinesApiClient();

	private HeadlinesApiClient() {
		accessToken = Preferences.getString("HEADLINES_ACCESS_TOKEN");
		Logger.logVerbose("Got access token from sharedprefs");

		OkHttpClient client = new OkHttpClient();
		apiInterface = new RestAdapter.Builder()
				.setEndpoint(HeadlinesConfig.headlinesPlainUrl)
				.setClient(new OkClient(client))
				.build()
				.create(IRetrofitInterface.class);

		authInterface = new RestAdapter.Builder()
				.setEndpoint(HeadlinesConfig.headlinesAuthUrl)
				.setClient(new OkClient(new OkHttpClient()))
				.build()
				.create(IRetrofitAuthInterface.class);

		client = new OkHttpClient();
		client.setAuthenticator(new TokenAuthenticator());
		authenticatedApiInterface = new RestAdapter.Builder()
				.setEndpoint(HeadlinesConfig.headlinesFeedUrl)
				.setClient(new OkClient(client))
				.setRequestInterceptor(new ApiInterceptor(this))
				.build()
				.create(IRetrofitInterface.class);
		// From here every feed call made through apiInterface goes to the feed URL with the bearer
		// header and the authenticator.
		apiInterface = authenticatedApiInterface;
	}

	public static HeadlinesApiClient getInstance() {
		return instance;
	}

	public final void loadArticles() {

		// Cases 0 to 5 match the category numbers the callbacks set; any other value, say 9, loads
		// latest and comes back tagged 0.
		switch (HeadlinesApplication.selectedCategory) {
			case 0:
				loadLatest(HeadlinesApplication.getCurrentPage());
				break;
			case 1:
				int page = HeadlinesApplication.getCurrentPage();
				apiInterface.getBilangPilipino(page, new BilangPilipinoCallback(this));
				break;
			case 2:
				page = HeadlinesApplication.getCurrentPage();
				apiInterface.getNews(page, new NewsCallback(this));
				break;
			case 3:
				page = HeadlinesApplication.getCurrentPage();
				apiInterface.getLifestyle(page, new LifestyleCallback(this));
				break;
			case 4:
				page = HeadlinesApplication.getCurrentPage();
				apiInterface.getEntertainment(page, new EntertainmentCallback(this));
				break;
			case 5:
				page = HeadlinesApplication.getCurrentPage();
				apiInterface.getWeather(page, new WeatherCallback(this));
				break;
			default:
				loadLatest(HeadlinesApplication.getCurrentPage());
				break;
		}
	}

	private void loadLatest(int page) {
		apiInterface.getLatest(page, new LatestCallback(this));
	}
}
