/*
 * On each play event from the player, records a Watch_video_play analytics event whose video name
 * is the fragment's title argument as stored, without the HTML stripping applied to the on-screen
 * title.
 */
package ph.com.calmebex.headlines.fragment;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

import java.util.HashMap;
import java.util.Map;

import ph.com.calmebex.headlines.helper.AnalyticsTracker;

final class VideoPlayListener
  implements EventListener
{
  final VideoFragment fragment;

  VideoPlayListener(VideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void processEvent(Event event)
  {
    String title = fragment.title;

    // Track the video play.
    Map<String, String> map = new HashMap();
    map.put("video name", title);
    AnalyticsTracker
            .trackEvent("Watch_video_play",
                    map);
  }
}
