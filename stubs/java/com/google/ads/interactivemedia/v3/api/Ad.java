// Stand-in for the IMA SDK's ad type (the SDK is not served by any registry).
package com.google.ads.interactivemedia.v3.api;

/**
 * The IMA SDK's Ad also reports an id, duration and more; this stub has only isLinear.
 */
public interface Ad {
    boolean isLinear();
}
