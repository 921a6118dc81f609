// Stand-in for the IMA SDK's ad player interface, implemented by the video player's ad component.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer extends AdProgressProvider {
    void addCallback(VideoAdPlayer$VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayer$VideoAdPlayerCallback callback);

    void loadAd(String url);

    void playAd();
}
