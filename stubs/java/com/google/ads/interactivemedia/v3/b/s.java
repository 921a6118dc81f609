// Stand-in for the IMA SDK's internal bridge message: channel a, type b, ad id c, data d.
package com.google.ads.interactivemedia.v3.b;

public class s {
    public final s$b a;
    public final s$c b;
    public final String c;
    public final Object d;

    public s(s$b channel, s$c type, String adId) {
        this(channel, type, adId, null);
    }

    public s(s$b channel, s$c type, String adId, Object data) {
        a = channel;
        b = type;
        c = adId;
        d = data;
    }

    @Override
    public String toString() {
        return a + "." + b;
    }
}
