/*
 * When the player reports didSetSource, hands the fragment's event emitter to
 * AdsConfig.configureAds; the emitter field is read at event time, after onCreateView has assigned
 * it.
 */
package ph.com.calmebex.headlines.fragment;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

import ph.com.calmebex.headlines.helper.AdsConfig;

final class SourceSetListener
  implements EventListener
{
  final VideoFragment fragment;

  SourceSetListener(VideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void processEvent(Event event) {
    AdsConfig.configureAds(fragment.eventEmitter);
  }
}
