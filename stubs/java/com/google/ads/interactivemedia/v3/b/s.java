// Stand-in for the IMA SDK's internal bridge message: channel a, type b, ad id c, data d; with the
// message channels (b) and types (c).
package com.google.ads.interactivemedia.v3.b;

public class s {
    public final b a;
    public final c b;
    public final String c;
    public final Object d;

    public s(b channel, c type, String adId) {
        this(channel, type, adId, null);
    }

    public s(b channel, c type, String adId, Object data) {
        a = channel;
        b = type;
        c = adId;
        d = data;
    }

    @Override
    public String toString() {
        return a + "." + b;
    }

    // The IMA SDK's internal message channels.
    public enum b {
        videoDisplay
    }

    // The IMA SDK's internal message types.
    public enum c {
        pause, play, end, error, mute, unmute, start, timeupdate, skip, click
    }
}
