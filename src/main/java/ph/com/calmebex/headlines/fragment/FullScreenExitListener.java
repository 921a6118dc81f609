/*
 * On exitFullScreen, restores portrait orientation and the toolbar that FullScreenEnterListener
 * hid. VideoFragment also emits this event itself when its page is hidden, so hiding the page
 * resets the screen too.
 */
package ph.com.calmebex.headlines.fragment;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

import ph.com.calmebex.headlines.activity.ArticleActivity;

final class FullScreenExitListener
  implements EventListener
{
  final VideoFragment fragment;

  FullScreenExitListener(VideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void processEvent(Event event)
  {
    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    ((ArticleActivity)fragment.getActivity()).toolbar.setVisibility(View.VISIBLE);
  }
}
