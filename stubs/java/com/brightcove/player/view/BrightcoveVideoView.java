// Stand-in for the Brightcove player SDK's video view (the SDK is not served by any registry): a
// FrameLayout around the platform's VideoView, which plays the source. Ads render into it. An ad
// cue point set through "setCuePoint" is reached on the first start(), which then emits "cuePoint"
// instead of playing; the ad component starts the content again when the ads are over. Starting
// the content emits "play". While the ad component's player holds an ad that is loaded and not
// finished, start() resumes that ad instead.
package com.brightcove.player.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.brightcove.ima.GoogleIMAVideoAdPlayer;
import com.brightcove.player.analytics.Analytics;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;

import java.util.HashMap;
import java.util.Map;

public class BrightcoveVideoView extends FrameLayout {
    private final VideoView surface;
    private final EventEmitter eventEmitter = new EventEmitter();
    private final Analytics analytics = new Analytics();
    private Map<String, Object> cuePoint;
    /** Set by the ad component. */
    public GoogleIMAVideoAdPlayer adPlayer;

    public BrightcoveVideoView(Context context) {
        this(context, null);
    }

    public BrightcoveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new VideoView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        eventEmitter.on("setCuePoint", new EventListener() {
            @Override public void processEvent(Event event) {
                cuePoint = event.properties;
            }
        });
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public void setMediaController(BrightcoveMediaController controller) {
        addView(controller.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
    }

    public void add(Video video) {
        surface.setVideoURI(Uri.parse(video.sourceUrl));
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("video", video);
        properties.put("source", video.sourceUrl);
        eventEmitter.emit("didSetSource", properties);
    }

    public void start() {
        if (cuePoint != null) {
            Map<String, Object> reached = cuePoint;
            cuePoint = null;
            eventEmitter.emit("cuePoint", reached);
            return;
        }
        if (adPlayer != null && adPlayer.isAdLoaded()) {
            adPlayer.resumeAd();
            return;
        }
        surface.start();
        eventEmitter.emit("play");
    }

    public void pause() {
        surface.pause();
    }

    public boolean isPlaying() {
        return surface.isPlaying();
    }
}
