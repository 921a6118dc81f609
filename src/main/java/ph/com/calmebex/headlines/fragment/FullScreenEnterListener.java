/*
 * On the player's enterFullScreen event, switches the host activity to landscape and hides the
 * ArticleActivity toolbar so the video fills the screen; FullScreenExitListener reverses both
 * steps.
 */
package ph.com.calmebex.headlines.fragment;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

import ph.com.calmebex.headlines.activity.ArticleActivity;

final class FullScreenEnterListener
  implements EventListener
{
  final VideoFragment fragment;

  FullScreenEnterListener(VideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void processEvent(Event event)
  {
    fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    ((ArticleActivity)fragment.getActivity()).toolbar.setVisibility(View.GONE);
  }
}
