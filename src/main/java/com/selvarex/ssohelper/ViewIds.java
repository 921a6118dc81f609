/*
 * View ids found with findViewById: the web fragment's web view and progress bar, and the
 * activity's fragment holder.
 */
package com.selvarex.ssohelper;

public final class ViewIds {
    public static final int sso_fragment_web_progressbar_loading = 0x7f0f0120;
    public static final int sso_fragment_web_webview_content = 0x7f0f011f;
    public static final int sso_fragmentactivity_web_layout_fragment_holder = 0x7f0f0121;
}
