/*
 * Hosts the profile-picture web fragment and turns each SignInListener callback into a result code
 * before finishing: 401 loaded, 402 error, 403 network error. The intent extras become the
 * fragment's arguments unchanged.
 */
package com.selvarex.ssohelper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvarex.ssohelper.fragment.ProfilePictureFragment;
import com.selvarex.ssohelper.callback.SignInListener;
import com.selvarex.ssohelper.util.SsoLog;

public class SsoWebEditProfileActivity extends BaseFragmentActivity implements SignInListener {

    private static final String TAG = SsoWebEditProfileActivity.class.getSimpleName();

    @Override
    public final Fragment createFragment() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            return ProfilePictureFragment.newInstance(bundle);
        }

        // With no extras, finishing and returning null makes the base class skip attaching a
        // fragment.
        SsoLog.debug(TAG, "No arguments passed. Closing activity now.");

        finish();
        return null;
    }

    @Override
    public final void onLoaded() {
        setResult(401);
        finish();
    }

    @Override
    public final void onNetworkError() {
        setResult(403);
        finish();
    }

    @Override
    public final void onError() {
        setResult(402);
        finish();
    }

}
