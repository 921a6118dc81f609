package com.selvarex.ssohelper.api;

import android.content.Context;

import com.selvarex.ssohelper.callback.ProfileListener;
import com.selvarex.ssohelper.callback.TokenListener;
import com.selvarex.ssohelper.api2.UserProfileResponseHandler;
import com.selvarex.ssohelper.api2.TokenResponseHandler;
import com.selvarex.ssohelper.api2.SsoApiClient;
import com.selvarex.ssohelper.constant.EndpointUrls;
import com.selvarex.ssohelper.model2.ClientCredentials;
import com.selvarex.ssohelper.network.constant.HttpRequestType;
import com.selvarex.ssohelper.network.model.BasicHttpRequest;
import com.selvarex.ssohelper.network.receiver.HttpResultReceiver;
import com.selvarex.ssohelper.network.http.QueryStringBuilder;
import com.selvarex.ssohelper.util.SsoLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicHeader;

/**
 * Class in charge of requesting user information
 * from the SSO servers using API requests.
 */
public class ApiRequester {

	/**
	 * Tag passed to SsoLog calls made by this class.
	 */
	private static final String TAG = ApiRequester.class.getSimpleName();

	private SsoApiClient client;
	private ClientCredentials credentials;
	
	/**
	 * Constructor for this class
	 * @param context The context this session will fetch the user information from
	 * @param credentials The client credentials to fetch tokens from the user
	 * @param isProd The flag indicating if the server to fetch info from is production
	 */
	public ApiRequester(Context context, ClientCredentials credentials, boolean isProd) {
		// Kept for fetchAccessToken, which reads clientId and clientSecret from it; a null value
		// there throws NullPointerException.
		this.credentials = credentials;
		// Every endpoint choice below reads isProd from this client, not from a field of its own.
		this.client = new SsoApiClient(context, isProd);
		// Production turns logging off and non-production turns it on; the call is made on the
		// class, not on this instance.
		SsoLog.setLoggingDisabled(isProd);
	}
	
	/**
	 * Fetches profile of the user from the API server
	 * @param accessToken The access token used for fetching the profile
	 * @param listener The callback listener for the fetch operation
	 */
	public final void fetchProfile(String accessToken, ProfileListener listener) {
		// Endpoint 2 is the signed-in user's profile; in production that is apiHost +
		// "/portal/v1/users/me/profile".
		String url = EndpointUrls.getEndpoint(2, client.isProd);
		ArrayList headers = new ArrayList<>();
		// The token travels as a bearer header; a null token becomes the text "Bearer null".
		headers.add(new BasicHeader("Authorization", "Bearer " + accessToken));
		BasicHttpRequest request = new BasicHttpRequest(HttpRequestType.GET, url, headers, "");
		// The handler gets both the client and the caller's listener, and the result reaches the
		// listener through it.
		HttpResultReceiver receiver = new HttpResultReceiver(new UserProfileResponseHandler(client, listener));
		client.requestSender.sendRequest(request, receiver);
	}

	/**
	 * Fetches authentication tokens of the user from the API server
	 * @param code The OAuth authorization code used for fetching the tokens
	 * @param listener The callback listener for the fetch operation
	 */
	public final void fetchAccessToken(String code, TokenListener listener) {
		String clientId = credentials.clientId;
		String clientSecret = credentials.clientSecret;
		String baseUrl = EndpointUrls.getBaseUrl(client.isProd);
		HashMap<String, String> params = new HashMap<>();
		params.put("client_id", clientId);
		params.put("client_secret", clientSecret);
		params.put("code", code);
		params.put("src", "native");
		// The token exchange goes to the accounts host, not the API host; in production this is
		// accountsHost + "/accesstoken" + the four query parameters.
		String url = baseUrl + "/accesstoken" + QueryStringBuilder.toQueryString(params);
		// This request has no headers, unlike the profile fetch.
		BasicHttpRequest request = new BasicHttpRequest(HttpRequestType.GET, url, null, "");
		HttpResultReceiver receiver = new HttpResultReceiver(new TokenResponseHandler(client, listener));
		client.requestSender.sendRequest(request, receiver);
	}
}
