// Stand-in for the IMA SDK's internal UI mode source: which UI shows a linear ad.
package com.google.ads.interactivemedia.v3.b;

public class v {
    private final v$a mode;

    public v(v$a mode) {
        this.mode = mode;
    }

    public v$a b() {
        return mode;
    }
}
