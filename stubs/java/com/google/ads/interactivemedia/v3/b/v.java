// Stand-in for the IMA SDK's internal UI mode source: which UI shows a linear ad; with the UI modes
// (a).
package com.google.ads.interactivemedia.v3.b;

public class v {
    private final a mode;

    public v(a mode) {
        this.mode = mode;
    }

    public a b() {
        return mode;
    }

    // The IMA SDK's internal UI modes.
    public enum a {
        webView, nativeUi
    }
}
