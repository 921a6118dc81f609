// Stand-in for the IMA SDK's factory (the SDK is not served by any registry): plain containers and
// requests, the SDK's own rendering settings (v3.b.j) and the stand-in ads manager.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class ImaSdkFactory {
    private static final ImaSdkFactory instance = new ImaSdkFactory();

    public static ImaSdkFactory getInstance() {
        return instance;
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer() {
            private ViewGroup container;
            private VideoAdPlayer player;

            @Override public ViewGroup getAdContainer() { return container; }
            @Override public void setAdContainer(ViewGroup container) { this.container = container; }
            @Override public VideoAdPlayer getPlayer() { return player; }
            @Override public void setPlayer(VideoAdPlayer player) { this.player = player; }
        };
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest() {
            private String url;
            private AdDisplayContainer container;

            @Override public void setAdTagUrl(String url) { this.url = url; }
            @Override public String getAdTagUrl() { return url; }
            @Override public void setAdDisplayContainer(AdDisplayContainer container) { this.container = container; }
            @Override public AdDisplayContainer getAdDisplayContainer() { return container; }
        };
    }

    public AdsRenderingSettings createAdsRenderingSettings() {
        return new com.google.ads.interactivemedia.v3.b.j();
    }

    /**
     * Builds the manager at once, with no request to an ad server; in the IMA SDK an AdsManager
     * comes from an AdsLoader once the ads have loaded.
     */
    public AdsManager createAdsManager(Context context, AdsRequest request) {
        return new AdsManager(context, request);
    }
}
