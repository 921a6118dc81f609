// Stand-in for the IMA SDK's ad request: an ad tag and the container the ads show in.
package com.google.ads.interactivemedia.v3.api;

public interface AdsRequest {
    void setAdTagUrl(String url);

    String getAdTagUrl();

    void setAdDisplayContainer(AdDisplayContainer container);

    AdDisplayContainer getAdDisplayContainer();
}
