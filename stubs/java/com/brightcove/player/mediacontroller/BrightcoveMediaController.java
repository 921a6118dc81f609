// Stand-in for the Brightcove player SDK's media controller: a bar with a play/pause button and a
// full-screen button that emits "enterFullScreen" or "exitFullScreen".
package com.brightcove.player.mediacontroller;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BrightcoveVideoView;

/**
 * Only a play/pause button and a full-screen toggle, with no seek bar or time display as in the
 * SDK's controller; the play button's label stays "Play" whatever the state.
 */
public class BrightcoveMediaController {
    public final LinearLayout view;
    public final Button playButton;
    public final Button fullScreenButton;
    private boolean fullScreen;

    public BrightcoveMediaController(final BrightcoveVideoView videoView) {
        final EventEmitter emitter = videoView.getEventEmitter();
        view = new LinearLayout(videoView.getContext());
        view.setBackgroundColor(Color.argb(160, 0, 0, 0));
        playButton = new Button(videoView.getContext());
        playButton.setText("Play");
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        fullScreenButton = new Button(videoView.getContext());
        fullScreenButton.setText("Full screen");
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                emitter.emit(fullScreen ? "exitFullScreen" : "enterFullScreen");
            }
        });
        view.addView(playButton);
        view.addView(fullScreenButton);
        emitter.on("enterFullScreen", new EventListener() {
            @Override public void processEvent(Event event) {
                fullScreen = true;
            }
        });
        emitter.on("exitFullScreen", new EventListener() {
            @Override public void processEvent(Event event) {
                fullScreen = false;
            }
        });
    }
}
