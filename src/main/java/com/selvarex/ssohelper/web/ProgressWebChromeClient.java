/*
 * Swaps a WebView and a ProgressBar as a page loads: the bar replaces the page while progress is
 * below 100, and the page comes back at 100.
 */
package com.selvarex.ssohelper.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressWebChromeClient extends WebChromeClient {

    private WebView webView;
    private ProgressBar progressBar;

    public ProgressWebChromeClient(WebView webView, ProgressBar progressBar) {
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Testing for GONE makes the swap run once per load instead of on each step; for steps 10,
        // 40 and 100 the bar appears at 10, updates at 40, and hides at 100.
        if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
            webView.setVisibility(ProgressBar.GONE);
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }

        progressBar.setProgress(progress);

        if (progress == 100) {
            webView.setVisibility(ProgressBar.VISIBLE);
            progressBar.setVisibility(ProgressBar.GONE);
        }

        super.onProgressChanged(view, progress);
    }
}
