// Stand-in for the IMA SDK's ad player callback (a top-level type under the name the SDK's
// internal classes use).
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer$VideoAdPlayerCallback {
    void onPlay();

    void onPause();

    void onResume();

    void onEnded();

    void onError();

    void onVolumeChanged(int percentage);
}
