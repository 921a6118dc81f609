/*
 * Reports the profile page's end state to the fragment's SignInListener: a URL containing /done
 * means loaded, which the host returns as 401, and load errors become error or network error by
 * current connectivity.
 */
package com.selvarex.ssohelper.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvarex.ssohelper.util.NetworkStatus;
import com.selvarex.ssohelper.util.SsoLog;

final class ProfilePictureWebViewClient extends WebViewClient {

    final ProfilePictureFragment fragment;

    ProfilePictureWebViewClient(ProfilePictureFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // Finished page URLs are only logged; no outcome is reported here.
        super.onPageFinished(webView, url);
        SsoLog.debug(ProfilePictureFragment.TAG, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        SsoLog.debug(ProfilePictureFragment.TAG, url);

        boolean result = false;

        // Returning true for /done stops the web view from loading it; other URLs load normally.
        if (url.contains("/done")) {
            fragment.listener.onLoaded();
            result = true;
        }

        return result;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (NetworkStatus.isOnline(webView.getContext())) {
            fragment.listener.onError();
        } else {
            fragment.listener.onNetworkError();
        }
    }

}
