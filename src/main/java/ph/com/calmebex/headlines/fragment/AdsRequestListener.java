/*
 * Answers the player's ad-request event once per fragment creation by building one IMA ads request
 * per configured ad tag URL, attaching the list to the event under "adsRequests" and responding
 * through the fragment's emitter.
 */
package ph.com.calmebex.headlines.fragment;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsRequest;

import java.util.ArrayList;

import ph.com.calmebex.headlines.helper.AdsConfig;

final class AdsRequestListener
  implements EventListener
{
  final VideoFragment fragment;

  AdsRequestListener(VideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void processEvent(Event event) {
    // The flag is cleared in VideoFragment.onCreate and set only after respond returns, so repeat
    // events are ignored.
    if (!fragment.adsRequested)
    {
      AdDisplayContainer adDisplayContainer = fragment.imaSdkFactory.createAdDisplayContainer();
      adDisplayContainer.setPlayer(fragment.imaComponent.getVideoAdPlayer());
      adDisplayContainer.setAdContainer(fragment.mBrightcoveVideoView);

      // Every request shares one display container, so two tag URLs give two requests; an empty
      // array still sends an empty list.
      ArrayList adsRequestList = new ArrayList(AdsConfig.adTagUrls.length);
      String[] adTagUrls = AdsConfig.adTagUrls;
      int count = adTagUrls.length;
      for (int index = 0; index < count; index++)
      {
        String url = adTagUrls[index];
        AdsRequest adsRequest = fragment.imaSdkFactory.createAdsRequest();
        adsRequest.setAdTagUrl(url);
        adsRequest.setAdDisplayContainer(adDisplayContainer);
        adsRequestList.add(adsRequest);
      }

      event.properties.put("adsRequests", adsRequestList);

      fragment.eventEmitter.respond(event);

      fragment.adsRequested = true;
    }
  }
}
