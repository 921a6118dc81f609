// Stand-in for the IMA SDK's ad player interface, implemented by the video player's ad component,
// and its callback.
package com.google.ads.interactivemedia.v3.api.player;

/**
 * The IMA SDK's player also has pauseAd, resumeAd and stopAd; this stub does not.
 */
public interface VideoAdPlayer extends AdProgressProvider {
    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    void loadAd(String url);

    void playAd();

    interface VideoAdPlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onEnded();

        void onError();

        void onVolumeChanged(int percentage);
    }
}
