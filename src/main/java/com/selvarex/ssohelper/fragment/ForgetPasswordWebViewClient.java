/*
 * Watches navigation in the forgot-password web view and reports outcomes to the fragment's
 * DialogListener: a forgot-password login URL means done, abandoned=1 means cancelled, and load
 * errors become error or network error depending on connectivity.
 */
package com.selvarex.ssohelper.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvarex.ssohelper.util.NetworkStatus;
import com.selvarex.ssohelper.util.SsoLog;

final class ForgetPasswordWebViewClient extends WebViewClient {

    final ForgetPasswordFragment fragment;

    ForgetPasswordWebViewClient(ForgetPasswordFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        SsoLog.debug(ForgetPasswordFragment.TAG, url);

        boolean result = false;

        // Both checks are substring matches anywhere in the URL; returning true stops the web view
        // from loading it, while other URLs load normally.
        if (url.contains("login?src=forgot_password")) {
            fragment.listener.onLoaded();
            result = true;
        } else if (url.contains("abandoned=1")) {
            fragment.listener.onCancelled();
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
