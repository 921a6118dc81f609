/*
 * Relays each token-exchange callback unchanged to the fragment's WebSignInListener, so
 * ApiRequester can report to the activity through a plain TokenListener.
 */
package com.selvarex.ssohelper.fragment;

import com.selvarex.ssohelper.callback.TokenListener;
import com.selvarex.ssohelper.model2.AuthTokens;

final class CallbackForwarder implements TokenListener {

    /**
     * fragment.listener is read on every call rather than stored, so it must be set in onAttach
     * before any callback arrives.
     */
    final WebSignInFragment fragment;

    CallbackForwarder(WebSignInFragment webSignInFragment) {
        this.fragment = webSignInFragment;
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
        fragment.listener.onLoaded();
    }

    @Override
    public final void onCancelled() {
        fragment.listener.onCancelled();
    }

    @Override
    public final void onTokenReceived(AuthTokens tokens) {
        // The tokens object is handed on exactly as received.
        fragment.listener.onTokenReceived(tokens);
    }

    @Override
    public final void onFinished() {
        fragment.listener.onFinished();
    }
}
