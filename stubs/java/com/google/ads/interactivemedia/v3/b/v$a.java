// Stand-in for the IMA SDK's internal UI modes.
package com.google.ads.interactivemedia.v3.b;

public enum v$a {
    webView, nativeUi
}
