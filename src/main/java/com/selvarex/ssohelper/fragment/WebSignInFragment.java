/*
 * Hosts the web sign-in page. It reads the client credentials, environment and social sign-in
 * options from its arguments, then loads either the authorize page or a social login page. It
 * attaches SignInWebViewClient to react to redirects. Token results flow from ApiRequester through
 * the CallbackForwarder held in callback to the activity, which must implement WebSignInListener.
 */
package com.selvarex.ssohelper.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.selvarex.ssohelper.callback.WebSignInListener;
import com.selvarex.ssohelper.callback.TokenListener;
import com.selvarex.ssohelper.constant.EndpointUrls;
import com.selvarex.ssohelper.constant.SocialNetwork;
import com.selvarex.ssohelper.model2.ClientCredentials;
import com.selvarex.ssohelper.util.SsoLog;
import com.selvarex.ssohelper.web.ProgressWebChromeClient;

/**
 * A fragment for signing in the user through the web sign in page. It reads
 * the authorization code from the redirect URL, fetches the user's tokens and
 * forwards the results to the activity's {@link WebSignInListener}.
 */
public class WebSignInFragment extends WebFragment {

	static final String TAG = WebSignInFragment.class.getSimpleName();

	private String clientId;
	private String clientSecret;
	private SocialNetwork socialNetwork;
	private boolean isSocialSignIn;
	/**
	 * These fields are package-private so SignInWebViewClient and CallbackForwarder can read them.
	 */
	ClientCredentials credentials;
	WebSignInListener listener;
	TokenListener callback;
    boolean isProd;

	/**
	 * Creates an instance of this fragment.
	 * @param arguments Bundle containing the arguments to pass to the fragment.
	 */
	public static WebSignInFragment newInstance(Bundle arguments) {
		WebSignInFragment webSignInFragment = new WebSignInFragment();
		webSignInFragment.setArguments(arguments);
		return webSignInFragment;
	}

	public WebSignInFragment() {
		// Created in the constructor so that callback exists before any page loads; it only
		// forwards calls to listener.
		callback = new CallbackForwarder(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (WebSignInListener)activity;
		} catch (ClassCastException e) {
			// When the cast fails, listener stays null and the activity is finished.
			SsoLog.error(TAG, "Activity must implement "
					+ WebSignInFragment.TAG + " class. Closing activity now.");
			activity.finish();
		}
	}

	@Override
	protected final boolean isProduction() { return isProd; }

	@Override
	protected final void readArguments() {
		Bundle arguments = getArguments();
		// Without arguments every field keeps its default: credentials stay null and isProd is
		// false, which selects the staging hosts.
		if (arguments != null) {
			clientId = arguments.getString("Web Sign In Fragment Client Id Key");
			clientSecret = arguments.getString("Web Sign In Fragment Client Secret");
			credentials = new ClientCredentials(clientId, clientSecret);
            isProd = arguments.getBoolean("Web Sign In Fragment Is Prod");
            isSocialSignIn = arguments.getBoolean("Web Sign In Fragment Is Social Sign In");
			// This is null when the key is absent.
			socialNetwork = arguments.getParcelable("Web Sign In Fragment Social Network");
		}
	}

	@Override
	protected final void loadPage() {
        String baseUrl = EndpointUrls.getBaseUrl(isProd);
		String url;
        String params;
		if (isSocialSignIn) {
            params = EndpointUrls.buildParams(clientId);
            String type = "";
            // Switching on a null socialNetwork throws NullPointerException. Any other network
            // leaves type empty, which gives baseUrl + "/login/" + params.
            switch (socialNetwork) {
                case FACEBOOK:
                    type = "facebook";
                    break;
                case TWITTER:
                    type = "twitter";
                    break;
            }
            // For example, prod with TWITTER gives accountsHost + "/login/twitter", followed by
            // the client_id and src query.
            url = baseUrl + "/login/" + type + params;
		} else {
            params = EndpointUrls.buildParams(clientId);
            url = baseUrl + "/authorize" + params;
        }
		webView.loadUrl(url);
		webView.setWebChromeClient(new ProgressWebChromeClient(webView, progressBar));
		webView.setWebViewClient(new SignInWebViewClient(this));
	}
}
