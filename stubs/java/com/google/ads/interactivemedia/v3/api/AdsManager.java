// Stand-in for the IMA SDK's ads manager. No ad server is asked: the request's ad is one linear ad
// with no click-through, played by the container's player. It runs the SDK's own internal classes
// as the SDK does: the ad UI through v3.b.i (native UI mode), the player's callbacks and progress
// through v3.b.d on the progress source v3.b.e, and their videoDisplay messages through the
// bridge v3.b.t, whose SDK side is this class: an ad that ends, fails or is skipped is torn down,
// its callback leaves the player, and the content is given back.
package com.google.ads.interactivemedia.v3.api;

import static com.google.ads.interactivemedia.v3.b.s.c.*;

import android.content.Context;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.b.a.a;
import com.google.ads.interactivemedia.v3.b.d;
import com.google.ads.interactivemedia.v3.b.e;
import com.google.ads.interactivemedia.v3.b.i;
import com.google.ads.interactivemedia.v3.b.s;
import com.google.ads.interactivemedia.v3.b.t;
import com.google.ads.interactivemedia.v3.b.v;

public class AdsManager {
    private static int adCount;

    private final Context context;
    private final AdsRequest request;
    /** The bridge that the ad's messages go through; it keeps them in order. */
    public final t bridge;
    private a ad;
    private i ui;
    private VideoAdPlayer player;
    private d display;
    private Runnable contentResume;

    AdsManager(Context context, AdsRequest request) {
        this.context = context;
        this.request = request;
        bridge = new t(context, this);
    }

    /**
     * The settings are only logged here. In the IMA SDK, init applies them to the ads it plays.
     */
    public void init(AdsRenderingSettings settings) {
        Log.d("IMASDK", "Initialized with " + settings);
    }

    /** Plays the ad; contentResume runs once it is over. */
    public void start(Runnable contentResume) {
        this.contentResume = contentResume;
        AdDisplayContainer container = request.getAdDisplayContainer();
        player = container.getPlayer();
        String adId = "ad" + (++adCount);
        ad = new a(true, null);
        ui = new i(adId, new v(v.a.nativeUi), bridge, container, context);
        e progress = new e(player, 250);
        display = new d(bridge, adId, progress);
        progress.a(display);
        progress.a(ui);
        player.addCallback(display);
        ui.a(ad);
        player.loadAd(request.getAdTagUrl());
        player.playAd();
    }

    /** A message from the bridge; those of no ad that this manager started are only kept. */
    public void a(s message) {
        if (ui != null && (message.b == end || message.b == error || message.b == skip)) {
            ui.a((Ad) ad);
            player.removeCallback(display);
            contentResume.run();
        }
    }
}
