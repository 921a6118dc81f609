package com.selvarex.ssohelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvarex.ssohelper.model2.AuthTokens;
import com.selvarex.ssohelper.fragment.WebSignInFragment;
import com.selvarex.ssohelper.callback.SignInListener2;
import com.selvarex.ssohelper.util.SsoLog;

/**
 * Reports sign-in outcomes as result codes 101 to 110; only 101 carries token extras.
 */
public class SsoWebSignInActivity extends BaseFragmentActivity implements SignInListener2 {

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

    @Override
    public final void onSuccess(AuthTokens authTokens) {
        // The extra keys must match what the caller reads; a null field is stored as a null extra.
        Intent data = new Intent();
        data.putExtra("Web Sign In SKey", authTokens.session);
        data.putExtra("Web Sign In Access Token", authTokens.accessToken);
        data.putExtra("Web Sign In Refresh Token", authTokens.refreshToken);
        setResult(101, data);
        finish();
    }

    @Override
    public final void onCancel() {
        setResult(102);
        finish();
    }

    @Override
    public final void onPending() {
        setResult(103);
        finish();
    }

    @Override
    public final void onUnauthorized() {
        setResult(104);
        finish();
    }

    @Override
    public final void onForbidden() {
        setResult(105);
        finish();
    }

    @Override
    public final void onAbandoned() {
        setResult(106);
        finish();
    }

    @Override
    public final void onRetry() {
        setResult(107);
        finish();
    }

    @Override
    public final void onFailure() {
        setResult(108);
        finish();
    }

    @Override
    public final void onVerificationNeeded() {
        setResult(109);
        finish();
    }

    @Override
    public final void onLocked() {
        setResult(110);
        finish();
    }

}
