/*
 * Passes every TokenListener event unchanged to the registration fragment's SignInCallback, so
 * results of the token exchange started by RegistrationWebViewClient reach the host activity. The
 * listener field is read at call time, so the forwarder built in the fragment's constructor still
 * reaches the host set later in onAttach.
 */
package com.selvarex.ssohelper.fragment;

import com.selvarex.ssohelper.model2.AuthTokens;
import com.selvarex.ssohelper.callback.TokenListener;

/**
 * Forwards token events to the host, which sets the registration result codes.
 */
final class RegistrationCallbackForwarder implements TokenListener {

    final RegistrationFragment fragment;

    RegistrationCallbackForwarder(RegistrationFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onStarted() {
        fragment.listener.onStarted();
    }

    @Override
    public final void onNetworkError() {
        fragment.listener.onNetworkError();
    }

    @Override
    public final void onError() {
        fragment.listener.onError();
    }

    @Override
    public final void onLoaded() {
        // The activity reports onLoaded as 204.
        fragment.listener.onLoaded();
    }

    @Override
    public final void onCancelled() {
        // The activity reports onCancelled as 205.
        fragment.listener.onCancelled();
    }

    @Override
    public final void onTokenReceived(AuthTokens authTokens) {
        // The tokens reach the host, which returns them as extras with code 201.
        fragment.listener.onTokenReceived(authTokens);
    }

    @Override
    public final void onFinished() {
        fragment.listener.onFinished();
    }

}
