package ph.com.calmebex.headlines.fragment;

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
    // A catalog error is rethrown as a RuntimeException, which can crash the app if nothing
    // catches it.
    throw new RuntimeException(message);
  }

  @Override
  public final void onVideo(Video paramVideo) {
    // Adds the loaded video to the view and keeps it on the fragment.
    fragment.mBrightcoveVideoView.add(paramVideo);

    fragment.video = paramVideo;
  }
}
