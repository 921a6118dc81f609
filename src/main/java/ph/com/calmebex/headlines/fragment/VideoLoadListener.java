package ph.com.calmebex.headlines.fragment;

import android.widget.Toast;

import com.brightcove.player.media.VideoListener;
import com.brightcove.player.model.Video;

final class VideoLoadListener
  implements VideoListener
{
  final VideoFragment fragment;

  VideoLoadListener(VideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onError(String message) {
    // A catalog error is shown while the page is still attached, instead of being thrown.
    if (fragment.getActivity() != null) {
      Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public final void onVideo(Video video) {
    // Adds the loaded video to the view and keeps it on the fragment.
    fragment.mBrightcoveVideoView.add(video);

    fragment.video = video;
  }
}
