package com.selvarex.ssohelper.fragment;

import com.selvarex.ssohelper.model2.AuthTokens;
import com.selvarex.ssohelper.callback.TokenListener;

/**
 * Forwards token events to the host under other names, which set the registration result codes.
 */
final class RegistrationCallbackForwarder implements TokenListener {

    final RegistrationFragment fragment;

    RegistrationCallbackForwarder(RegistrationFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onStarted() {
        fragment.listener.onPageFinished();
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
        // onLoaded maps to onRetry, which the activity reports as 204.
        fragment.listener.onRetry();
    }

    @Override
    public final void onCancelled() {
        // onCancelled maps to onClose, which the activity reports as 205.
        fragment.listener.onClose();
    }

    @Override
    public final void onTokenReceived(AuthTokens authTokens) {
        fragment.listener.onTokenReceived(authTokens);
    }

    @Override
    public final void onFinished() {
        fragment.listener.onFinished();
    }

}
