/*
 * Watches the registration web view: on a /done URL it takes the code query parameter and asks
 * ApiRequester to exchange it for tokens, with results flowing through the fragment's forwarder;
 * abandoned=1 reports abandonment; load errors become error or network error by connectivity.
 */
package com.selvarex.ssohelper.fragment;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvarex.ssohelper.api.ApiRequester;
import com.selvarex.ssohelper.util.NetworkStatus;
import com.selvarex.ssohelper.util.SsoLog;

final class RegistrationWebViewClient extends WebViewClient {

    final RegistrationFragment fragment;

    RegistrationWebViewClient(RegistrationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        SsoLog.debug(RegistrationFragment.TAG, url);

        boolean result = false;

        if (url.contains("/done")) {
            try {
                Uri uri = Uri.parse(url);
                // For a URL like .../done?code=abc the code is abc; without the parameter it is
                // null.
                String code = uri.getQueryParameter("code");

                new ApiRequester(fragment.getActivity(), fragment.credentials, fragment.prodEnv)
                        .fetchAccessToken(code, fragment.callback);

            } catch (Exception e) {
                // A failure here is only printed; no callback fires, and the URL is still kept
                // from loading.
                e.printStackTrace();
            }
            result = true;
        } else if (url.contains("abandoned=1")) {
            fragment.listener.onAbandoned();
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
