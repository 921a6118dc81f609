/*
 * Registration web screen: it reads client id, client secret and environment from its arguments,
 * loads the register page built from them, and lets RegistrationWebViewClient exchange the
 * returned code for tokens. The package-private listener, credentials, prodEnv and callback fields
 * are what that client reads, and token results come back through the forwarder to the host's
 * SignInCallback.
 */
package com.selvarex.ssohelper.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.selvarex.ssohelper.model2.ClientCredentials;
import com.selvarex.ssohelper.web.ProgressWebChromeClient;
import com.selvarex.ssohelper.constant.EndpointUrls;
import com.selvarex.ssohelper.callback.SignInCallback;
import com.selvarex.ssohelper.callback.TokenListener;
import com.selvarex.ssohelper.util.SsoLog;

public class RegistrationFragment extends WebFragment {

    static final String TAG = RegistrationFragment.class.getSimpleName();

    SignInCallback listener;
    ClientCredentials credentials;
    boolean prodEnv;
    TokenListener callback;

    private String clientId;
    private String clientSecret;

    public RegistrationFragment() {
        // The forwarder is created here rather than in onAttach; it looks up listener only when an
        // event arrives.
        callback = new RegistrationCallbackForwarder(this);
    }

    public static RegistrationFragment newInstance(Bundle args) {
        RegistrationFragment fragment = new RegistrationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that is not a SignInCallback is finished and listener stays null.
            listener = (SignInCallback) activity;
        } catch (ClassCastException e) {
            SsoLog.error(TAG, "Activity must implement " + TAG + " class. Closing activity now.");
            activity.finish();
        }
    }

    @Override
    protected final boolean isProduction() {
        return prodEnv;
    }

    @Override
    protected final void readArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            clientId = bundle.getString("Web Registration Client Id Key");
            clientSecret = bundle.getString("Web Registration Client Secret");
            // Credentials are built only when arguments exist; otherwise they stay null, as do
            // client id and secret.
            credentials = new ClientCredentials(clientId, clientSecret);
            prodEnv = bundle.getBoolean("Web Registration Is Prod");
        }
    }

    @Override
    protected final void loadPage() {
        final String registerUrl = EndpointUrls.getBaseUrl(prodEnv) + "/register" + EndpointUrls.buildParams(clientId);

        webView.loadUrl(registerUrl);

        webView.setWebChromeClient(new ProgressWebChromeClient(webView, progressBar));

        webView.setWebViewClient(new RegistrationWebViewClient(this));
    }

}
