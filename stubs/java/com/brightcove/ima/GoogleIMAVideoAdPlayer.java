// Stand-in for the Brightcove IMA plugin's ad player: plays an ad as a clip of adLengthMs on the
// main thread's clock (no media is decoded), reporting play, pause, resume and end to its callbacks
// and its progress to the IMA SDK. An ad is loaded from loadAd until it ends.
package com.brightcove.ima;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

public class GoogleIMAVideoAdPlayer implements VideoAdPlayer {
    public static long adLengthMs = 1000;

    private final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startedAt;
    private long playedMs;
    private boolean playing;
    private boolean loaded;
    private final Runnable ended = new Runnable() {
        @Override public void run() {
            playing = false;
            loaded = false;
            playedMs = adLengthMs;
            // A callback may start the next ad, which adds its own callback.
            for (VideoAdPlayer.VideoAdPlayerCallback callback : new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(callbacks)) {
                callback.onEnded();
            }
        }
    };

    @Override
    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void loadAd(String url) {
        playedMs = 0;
        loaded = true;
    }

    @Override
    public void playAd() {
        run();
        for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
            callback.onPlay();
        }
    }

    /** Plays on a loaded ad that is paused; one that plays goes on. */
    public void resumeAd() {
        if (!playing) {
            run();
            for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
                callback.onResume();
            }
        }
    }

    private void run() {
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        handler.postDelayed(ended, adLengthMs - playedMs);
    }

    public void pause() {
        if (playing) {
            playedMs += SystemClock.uptimeMillis() - startedAt;
            playing = false;
            handler.removeCallbacks(ended);
            for (VideoAdPlayer.VideoAdPlayerCallback callback : callbacks) {
                callback.onPause();
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        long position = playing ? playedMs + SystemClock.uptimeMillis() - startedAt : playedMs;
        return new VideoProgressUpdate(position, adLengthMs);
    }
}
