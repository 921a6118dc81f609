package com.google.ads.interactivemedia.v3.b;

import com.google.common.base.Strings;
import com.google.ads.interactivemedia.v3.b.b.e$a;

class i$a implements e$a {
  final i a;

  i$a(i controller) {
    a = controller;
  }

  @Override
  public void a() {
    a.b.b(new s(s$b.videoDisplay,
        s$c.skip,
        a.a));
  }

  @Override
  public void b() {
  }

  @Override
  public void c() {
    String link = a.g.getClickThruUrl();
    // Click is sent only when the ad has a non-empty click-through link, then the link itself.
    if (!Strings.isNullOrEmpty(link)) {
      a.b.b(new s(s$b.videoDisplay,
          s$c.click,
          a.a));
      a.b.b(link);
    }
  }
}
