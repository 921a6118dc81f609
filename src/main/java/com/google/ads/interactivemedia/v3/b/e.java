package com.google.ads.interactivemedia.v3.b;

import com.google.ads.interactivemedia.v3.api.player.AdProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

/**
 * Progress source based on a video ad playing in a player.
 */
public class e extends w {
  /**
   * Set once, in the constructor.
   */
  protected final AdProgressProvider a;

  /**
   * The delay is passed to the base class; each tick reads the provider's current ad progress.
   */
  public e(final AdProgressProvider progressProvider, long updateDelayInMillis) {
    super(updateDelayInMillis);
    this.a = progressProvider;
  }

  @Override
  public VideoProgressUpdate a() {
    // Returns the provider's value unchanged, so a null progress is passed on as null.
    return a.getAdProgress();
  }
}
