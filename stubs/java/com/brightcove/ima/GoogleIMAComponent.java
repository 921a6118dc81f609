// Stand-in for the Brightcove IMA plugin: on an ad cue point it emits "adsRequestForVideo"; on the
// answer it plays the answered ad requests one after another through the IMA SDK stand-in with
// its own ad player, then starts the content. With no answer the content starts at once. It hands
// its ad player to the video view, whose start() resumes an ad that is loaded and not finished.
package com.brightcove.ima;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BrightcoveVideoView;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.util.ArrayList;
import java.util.List;

public class GoogleIMAComponent {
    private final BrightcoveVideoView videoView;
    private final GoogleIMAVideoAdPlayer player = new GoogleIMAVideoAdPlayer();
    public final List<AdsManager> adsManagers = new ArrayList<AdsManager>();
    private boolean answered;

    public GoogleIMAComponent(BrightcoveVideoView view, final EventEmitter emitter) {
        videoView = view;
        view.adPlayer = player;
        emitter.on("cuePoint", new EventListener() {
            @Override public void processEvent(Event cuePoint) {
                answered = false;
                emitter.request("adsRequestForVideo", cuePoint.properties, new EventListener() {
                    @Override public void processEvent(Event response) {
                        answered = true;
                        playAds((List<AdsRequest>) response.properties.get("adsRequests"), 0);
                    }
                });
                if (!answered) {
                    videoView.start();
                }
            }
        });
    }

    public GoogleIMAVideoAdPlayer getVideoAdPlayer() {
        return player;
    }

    private void playAds(final List<AdsRequest> requests, final int index) {
        if (index >= requests.size()) {
            videoView.start();
            return;
        }
        ImaSdkFactory factory = ImaSdkFactory.getInstance();
        AdsManager adsManager = factory.createAdsManager(videoView.getContext(), requests.get(index));
        adsManagers.add(adsManager);
        adsManager.init(factory.createAdsRenderingSettings());
        adsManager.start(new Runnable() {
            @Override public void run() {
                playAds(requests, index + 1);
            }
        });
    }
}
