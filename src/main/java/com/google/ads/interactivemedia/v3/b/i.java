/*
 * Shows and removes the UI for the current linear ad inside a display container. The mode from
 * c.b() selects the UI: webView attaches the view returned by the event bus's a, and nativeUi
 * builds a b.b.e from the ad's data. Starting an ad first tears down any ad held in g, and only
 * linear ads are kept and shown. Progress updates are forwarded to the native UI while it exists.
 * The nested class turns that UI's skip and click callbacks into events on the bus.
 */
package com.google.ads.interactivemedia.v3.b;

import static com.google.ads.interactivemedia.v3.b.s.b.*;
import static com.google.ads.interactivemedia.v3.b.s.c.*;

import android.content.Context;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.common.base.Strings;

public class i implements w.b  {
  private Context f;
  t b;
  final String a;
  private AdDisplayContainer d;
  com.google.ads.interactivemedia.v3.b.a.a g;
  private com.google.ads.interactivemedia.v3.b.b.e e;
  private a h;
  private v c;

  public i(String adId,
                          v uiModeSource,
                          t eventBus,
                          AdDisplayContainer displayContainer,
                          Context context) {
    this.b = eventBus;
    this.c = uiModeSource;
    this.f = context;
    this.a = adId;
    this.d = displayContainer;
    this.h = new a(this);
  }

  public void a(com.google.ads.interactivemedia.v3.b.a.a ad) {
    // The old ad is torn down even when the new one is non-linear, so the previous UI never stays
    // attached.
    if (g != null) {
      a((Ad) g);
    }
    if (ad.isLinear()) {
      g = ad;
      b(ad);
    }
  }

  public void a(Ad ad) {
    // A null g also runs teardown, so a stop request with no current ad still removes the UI for
    // the current mode.
    if (g == null || g.equals(ad)) {
      a();
      g = null;
    } else {
      Log.e("IMASDK", "Cannot stop non current ad UI");
    }
  }

  private void b(Ad ad) {
    switch (c.b()) {
      case webView:
        d.getAdContainer().addView(b.a());
        break;
      case nativeUi:
        com.google.ads.interactivemedia.v3.b.b.d data =
            com.google.ads.interactivemedia.v3.b.b.d.a(ad);
        e = new com.google.ads.interactivemedia.v3.b.b.e(f,
            d.getPlayer(),
            data,
            b,
            a);
        b.a(e, a);
        e.a(h);
        d.getAdContainer().addView(e.a());
        e.a(ad);
        break;
    }
  }

  public void a() {
    switch (c.b()) {
      case webView:
        d.getAdContainer().removeView(b.a());
        break;
      case nativeUi:
        // Teardown with no native UI does nothing, and setting e to null stops progress
        // forwarding.
        if (e != null) {
          e.b();
          d.getAdContainer().removeView(e.a());
          e = null;
          b.a(a);
        }
        break;
    }
  }

  @Override
  public void a(VideoProgressUpdate progressUpdate) {
    if (e != null) {
      e.a(progressUpdate);
    }
  }

  static class a implements com.google.ads.interactivemedia.v3.b.b.e.a {
    final i a;

    a(i controller) {
      a = controller;
    }

    @Override
    public void a() {
      a.b.b(new s(videoDisplay,
          skip,
          a.a));
    }

    /**
     * This callback emits no event.
     */
    @Override
    public void b() {
    }

    @Override
    public void c() {
      // A click sends its event and hands the URL to the bus only when the ad has a non-empty
      // click-through URL.
      String link = a.g.getClickThruUrl();
      if (!Strings.isNullOrEmpty(link)) {
        a.b.b(new s(videoDisplay,
            click,
            a.a));
        a.b.b(link);
      }
    }
  }
}
