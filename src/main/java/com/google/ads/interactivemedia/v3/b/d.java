/*
 * Turns video player callbacks into display events for one ad, tagged with the ad id and passed to
 * the listener's b method. Play and resume call b on the progress source, while pause, end and
 * error call c on it. Progress updates arriving through w.b emit a single start event, then a
 * timeupdate carrying each update. Volume changes emit only mute or unmute transitions.
 */
package com.google.ads.interactivemedia.v3.b;

import static com.google.ads.interactivemedia.v3.b.s.b.*;
import static com.google.ads.interactivemedia.v3.b.s.c.*;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public class d implements VideoAdPlayer.VideoAdPlayerCallback, w.b {

  // true while the player reports zero volume
  private boolean c = false;
  // true once the start event has been sent for the current playback
  private boolean d = false;
  private t a;
  private String b;
  private e e;

  public d(t listener, 
      String adId,
      e progressSource) {
    this.a = listener;
    this.b = adId;
    this.e = progressSource;
  }

  @Override
  public void onPlay() {
    e.b();
    // Play sends no event itself; clearing the flag lets the next update with positive current
    // time emit start again.
    d = false;
  }

  @Override
  public void onPause() {
    e.c();
    a(pause);
  }

  @Override
  public void onResume() {
    e.b();
    a(play);
  }

  @Override
  public void onEnded() {
    e.c();
    a(end);
  }

  @Override
  public void onError() {
    e.c();
    a(error);
  }

  @Override
  public void onVolumeChanged(int percentage) {
    // Both checks consult c, so only transitions emit: volumes 0, 0, 50 send one mute and then one
    // unmute.
    if (percentage == 0 && !c) {
      a(mute);
      c = true;
    }
    if (percentage != 0 && c) {
      a(unmute);
      c = false;
    }
  }

  @Override
  public void a(VideoProgressUpdate update) {
    // Null updates and those with zero or negative duration are dropped, sending neither start nor
    // timeupdate.
    if (update != null && update.getDuration() > 0) {
      if (!d && update.getCurrentTime() > 0) {
        a(start);
        d = true;
      }
      a(timeupdate, update);
    }
  }

  void a(s.c eventType) {
    a(eventType, null);
  }

  void a(s.c eventType, VideoProgressUpdate update) {
    s event = new s(videoDisplay, eventType, b, update);
    a.b(event);
  }
}
