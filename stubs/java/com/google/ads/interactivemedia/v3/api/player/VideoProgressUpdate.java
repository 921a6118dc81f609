// Stand-in for the IMA SDK's progress value: times given in milliseconds, read in seconds.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
    private final float currentTime;
    private final float duration;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        currentTime = currentTimeMs / 1000f;
        duration = durationMs / 1000f;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public float getDuration() {
        return duration;
    }
}
