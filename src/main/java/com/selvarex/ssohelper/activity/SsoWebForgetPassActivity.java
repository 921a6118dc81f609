/*
 * Hosts the forgot-password web fragment and maps each DialogListener callback to a result code,
 * then finishes: 301 loaded, 302 error, 303 network error, and RESULT_CANCELED when the page
 * reports abandonment. Intent extras pass straight through as fragment arguments.
 */
package com.selvarex.ssohelper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvarex.ssohelper.fragment.ForgetPasswordFragment;
import com.selvarex.ssohelper.callback.DialogListener;
import com.selvarex.ssohelper.util.SsoLog;

public class SsoWebForgetPassActivity extends BaseFragmentActivity implements DialogListener {

    private static final String TAG = SsoWebForgetPassActivity.class.getSimpleName();

    @Override
    public final Fragment createFragment() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            return ForgetPasswordFragment.newInstance(bundle);
        }

        // Missing extras end the activity at once; the null return tells the base class to attach
        // nothing.
        SsoLog.debug(TAG, "No arguments passed. Closing activity now.");

        finish();
        return null;
    }

    @Override
    public final void onLoaded() {
        setResult(301);
        finish();
    }

    @Override
    public final void onCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onNetworkError() {
        setResult(303);
        finish();
    }

    @Override
    public final void onError() {
        setResult(302);
        finish();
    }

}
