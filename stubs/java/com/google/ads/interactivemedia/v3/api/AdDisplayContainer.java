// Stand-in for the IMA SDK's display container: the player that plays ads and the view they show in.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public interface AdDisplayContainer {
    ViewGroup getAdContainer();

    void setAdContainer(ViewGroup container);

    VideoAdPlayer getPlayer();

    void setPlayer(VideoAdPlayer player);
}
