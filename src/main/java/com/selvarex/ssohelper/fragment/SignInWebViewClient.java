/*
 * Watches navigation in the sign-in WebView and turns known URLs into events. Registration,
 * forgot-password and denied pages go to the fragment's listener. A /done redirect has its code
 * exchanged for tokens through ApiRequester, and the results come back through fragment.callback.
 * Page load errors are reported as network or general errors, depending on connectivity.
 */
package com.selvarex.ssohelper.fragment;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvarex.ssohelper.api.ApiRequester;
import com.selvarex.ssohelper.constant.EndpointUrls;
import com.selvarex.ssohelper.util.NetworkStatus;
import com.selvarex.ssohelper.util.SsoLog;

final class SignInWebViewClient extends WebViewClient {

    final WebSignInFragment fragment;

    SignInWebViewClient(WebSignInFragment webSignInFragment) {
        fragment = webSignInFragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        SsoLog.debug(WebSignInFragment.TAG, url);
        // Registration page
        if (url.contains(EndpointUrls.getEndpoint(4, fragment.isProd))) {
            fragment.listener.onRegister();
            return true;
        // Forgot password page
        } else if (url.contains(EndpointUrls.getEndpoint(5, fragment.isProd))) {
            fragment.listener.onForgotPassword();
            return true;
        } else if (url.contains("/done")) { // Sign in successful
            // A redirect without a code query yields null, which is passed to fetchAccessToken
            // unchanged.
            try {
                // Parse the redirect url string
                Uri uri = Uri.parse(url);
                // Get the authorization code
                String code = uri.getQueryParameter("code");
                // Pass it to the Api requester
                ApiRequester requester;
                requester = new ApiRequester(fragment.getActivity(), fragment.credentials, fragment.isProd);
                // Fetch the access tokens
                requester.fetchAccessToken(code, fragment.callback);
            } catch (Exception e) {
                // A failure here is only printed; no listener is told.
                e.printStackTrace();
            }
            // The redirect is loaded into the view directly and true is returned, so the WebView
            // does not load it a second time.
            view.loadUrl(url);
            return true;
        } else if (url.contains("/?error_reason=apigee_denied")) {    // Cancelled or error in some point
            fragment.listener.onApigeeDenied();
            return true;
        }
        // Any other URL is left for the WebView to load normally.
        return false;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                      String description, String failingUrl) {
        // Check if the connectivity is available
        if (NetworkStatus.isConnected(view.getContext())) {
            fragment.listener.onError();
        } else {
            fragment.listener.onNetworkError();
        }
    }
}
