/*
 * Forgot-password web screen: it reads the environment flag from its arguments, loads the page
 * EndpointUrls returns for selector 5 and that environment, and reports page outcomes through
 * ForgetPasswordWebViewClient to the host activity's DialogListener. WebFragment calls
 * readArguments before isProduction and loadPage, so prodEnv is set by the time either reads it.
 */
package com.selvarex.ssohelper.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.selvarex.ssohelper.web.ProgressWebChromeClient;
import com.selvarex.ssohelper.constant.EndpointUrls;
import com.selvarex.ssohelper.callback.DialogListener;
import com.selvarex.ssohelper.util.SsoLog;

public class ForgetPasswordFragment extends WebFragment {

    static final String TAG = ForgetPasswordFragment.class.getSimpleName();

    DialogListener listener;

    private boolean prodEnv;

    public ForgetPasswordFragment() {
        //required empty constructor
    }

    public static ForgetPasswordFragment newInstance(Bundle args) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that is not a DialogListener is finished at once, leaving listener null.
            listener = (DialogListener) activity;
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
            // A missing key reads as false, so the page falls back to the non-production endpoint.
            prodEnv = bundle.getBoolean("Web Forget Password Is Prod");
        }
    }

    @Override
    protected final void loadPage() {
        final String url = EndpointUrls.getEndpoint(5, prodEnv);

        webView.loadUrl(url);
        webView.setWebChromeClient(new ProgressWebChromeClient(webView, progressBar));
        webView.setWebViewClient(new ForgetPasswordWebViewClient(this));
    }

}
