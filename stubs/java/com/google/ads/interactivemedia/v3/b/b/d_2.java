// Stand-in for the IMA SDK's internal native-UI data built from an ad.
package com.google.ads.interactivemedia.v3.b.b;

import com.google.ads.interactivemedia.v3.api.Ad;

public class d_2 {
    final Ad ad;

    d_2(Ad ad) {
        this.ad = ad;
    }

    public static d_2 a(Ad ad) {
        return new d_2(ad);
    }
}
