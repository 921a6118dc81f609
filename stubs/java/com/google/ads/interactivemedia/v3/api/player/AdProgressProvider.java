// Stand-in for the IMA SDK's ad progress source.
package com.google.ads.interactivemedia.v3.api.player;

public interface AdProgressProvider {
    VideoProgressUpdate getAdProgress();
}
