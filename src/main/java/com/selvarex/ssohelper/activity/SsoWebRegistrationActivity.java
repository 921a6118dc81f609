/*
 * Hosts the web registration fragment and ends with one result code per SignInCallback event: 201
 * token received, 202 started, 203 finished, 204 loaded, 205 cancelled, 206 error, 207 network
 * error, and RESULT_CANCELED when the page is abandoned. Every callback finishes the activity
 * right after setting its code. Missing intent extras finish it before any fragment is attached.
 */
package com.selvarex.ssohelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvarex.ssohelper.model2.AuthTokens;
import com.selvarex.ssohelper.fragment.RegistrationFragment;
import com.selvarex.ssohelper.callback.SignInCallback;
import com.selvarex.ssohelper.util.SsoLog;

public class SsoWebRegistrationActivity extends BaseFragmentActivity implements SignInCallback {

    private static final String TAG = SsoWebRegistrationActivity.class.getSimpleName();

    @Override
    public final Fragment createFragment() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            return RegistrationFragment.newInstance(bundle);
        }

        SsoLog.debug(TAG, "No arguments passed. Closing activity now.");

        finish();
        return null;
    }

    /**
     * Only this result carries data; the three token strings are stored under fixed extra keys
     * that the caller must read with the same spellings.
     */
    @Override
    public final void onTokenReceived(AuthTokens authTokens) {
        Intent data = new Intent();
        data.putExtra("Web Registration SKey", authTokens.session);
        data.putExtra("Web Registration Access Token", authTokens.accessToken);
        data.putExtra("Web Registration Refresh Token", authTokens.refreshToken);
        setResult(201, data);
        finish();
    }

    @Override
    public final void onAbandoned() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onStarted() {
        setResult(202);
        finish();
    }

    @Override
    public final void onFinished() {
        setResult(203);
        finish();
    }

    @Override
    public final void onLoaded() {
        setResult(204);
        finish();
    }

    @Override
    public final void onCancelled() {
        setResult(205);
        finish();
    }

    @Override
    public final void onNetworkError() {
        setResult(207);
        finish();
    }

    @Override
    public final void onError() {
        setResult(206);
        finish();
    }

}
