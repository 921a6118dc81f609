// Stand-in for the Brightcove IMA plugin's ad player: plays an ad as a clip of adLengthMs on the
// main thread's clock (no media is decoded), reporting play, pause and end to its callbacks and
// its progress to the IMA SDK.
package com.brightcove.ima;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer$VideoAdPlayerCallback;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

public class GoogleIMAVideoAdPlayer implements VideoAdPlayer {
    public static long adLengthMs = 1000;

    private final List<VideoAdPlayer$VideoAdPlayerCallback> callbacks = new ArrayList<VideoAdPlayer$VideoAdPlayerCallback>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startedAt;
    private long playedMs;
    private boolean playing;
    private final Runnable ended = new Runnable() {
        @Override public void run() {
            playing = false;
            playedMs = adLengthMs;
            for (VideoAdPlayer$VideoAdPlayerCallback callback : callbacks) {
                callback.onEnded();
            }
        }
    };

    @Override
    public void addCallback(VideoAdPlayer$VideoAdPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void loadAd(String url) {
        playedMs = 0;
    }

    @Override
    public void playAd() {
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        handler.postDelayed(ended, adLengthMs - playedMs);
        for (VideoAdPlayer$VideoAdPlayerCallback callback : callbacks) {
            callback.onPlay();
        }
    }

    public void pause() {
        if (playing) {
            playedMs += SystemClock.uptimeMillis() - startedAt;
            playing = false;
            handler.removeCallbacks(ended);
            for (VideoAdPlayer$VideoAdPlayerCallback callback : callbacks) {
                callback.onPause();
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        long position = playing ? playedMs + SystemClock.uptimeMillis() - startedAt : playedMs;
        return new VideoProgressUpdate(position, adLengthMs);
    }
}
