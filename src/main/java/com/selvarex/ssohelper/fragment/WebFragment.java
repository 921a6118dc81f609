/*
 * Base web screen whose onCreateView inflates the layout, reads arguments, clears cookies,
 * configures the web view, then hands loading to the subclass. Subclasses supply readArguments,
 * isProduction and loadPage, and this order lets isProduction and loadPage use parsed arguments
 * and the already-found webView and progressBar.
 */
package com.selvarex.ssohelper.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selvarex.ssohelper.LayoutIds;
import com.selvarex.ssohelper.ViewIds;

public abstract class WebFragment extends Fragment {

    protected WebView webView;
    protected ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(LayoutIds.sso_fragment_web, null);

        this.readArguments();

        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        // Removing all cookies makes each web session start without earlier sign-in state; this
        // clears the app's shared cookie store.
        cookieManager.removeAllCookie();

        webView = (WebView) rootView.findViewById(ViewIds.sso_fragment_web_webview_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);

        // Remote debugging, a process-wide switch, is turned on only for non-production and only
        // from KitKat up, where the API exists.
        if (!this.isProduction() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        progressBar = (ProgressBar) rootView.findViewById(ViewIds.sso_fragment_web_progressbar_loading);

        this.loadPage();

        return rootView;
    }

    protected abstract boolean isProduction();

    protected abstract void readArguments();

    protected abstract void loadPage();

}
