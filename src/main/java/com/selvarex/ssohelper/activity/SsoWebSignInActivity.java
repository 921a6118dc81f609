/*
 * Hosts the web sign-in fragment and converts every WebSignInListener event into a result code,
 * finishing the activity straight after each one. The intent extras are handed to the fragment as
 * its arguments; without them the activity finishes and attaches nothing.
 */
package com.selvarex.ssohelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvarex.ssohelper.model2.AuthTokens;
import com.selvarex.ssohelper.fragment.WebSignInFragment;
import com.selvarex.ssohelper.callback.WebSignInListener;
import com.selvarex.ssohelper.util.SsoLog;

/**
 * Reports sign-in outcomes as result codes 101 to 110 (listed in WebSignInListener); only 101 carries token extras.
 */
public class SsoWebSignInActivity extends BaseFragmentActivity implements WebSignInListener {

    private static final String TAG = SsoWebSignInActivity.class.getSimpleName();

    @Override
    public final Fragment createFragment() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            return WebSignInFragment.newInstance(bundle);
        }

        SsoLog.debug(TAG, "No arguments passed. Closing activity now.");

        finish();
        return null;
    }

    /**
     * The session, access token and refresh token go into a fresh Intent under keys prefixed "Web
     * Sign In", distinct from the registration keys, so a caller must read them with these exact
     * names.
     */
    @Override
    public final void onTokenReceived(AuthTokens authTokens) {
        Intent data = new Intent();
        data.putExtra("Web Sign In SKey", authTokens.session);
        data.putExtra("Web Sign In Access Token", authTokens.accessToken);
        data.putExtra("Web Sign In Refresh Token", authTokens.refreshToken);
        setResult(101, data);
        finish();
    }

    @Override
    public final void onStarted() {
        setResult(102);
        finish();
    }

    @Override
    public final void onFinished() {
        setResult(103);
        finish();
    }

    @Override
    public final void onLoaded() {
        setResult(104);
        finish();
    }

    @Override
    public final void onCancelled() {
        setResult(105);
        finish();
    }

    @Override
    public final void onError() {
        setResult(106);
        finish();
    }

    @Override
    public final void onNetworkError() {
        setResult(107);
        finish();
    }

    /**
     * Register, forgot-password and denied outcomes only report the choice through codes 108 to
     * 110; this activity starts no other screen itself.
     */
    @Override
    public final void onRegister() {
        setResult(108);
        finish();
    }

    @Override
    public final void onForgotPassword() {
        setResult(109);
        finish();
    }

    @Override
    public final void onApigeeDenied() {
        setResult(110);
        finish();
    }

}
