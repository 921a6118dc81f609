// Stand-in for the IMA SDK's internal native-UI data built from an ad.
package com.google.ads.interactivemedia.v3.b.b;

import com.google.ads.interactivemedia.v3.api.Ad;

public class d {
    final Ad ad;

    d(Ad ad) {
        this.ad = ad;
    }

    public static d a(Ad ad) {
        return new d(ad);
    }
}
