package com.google.ads.interactivemedia.v3.b;

/**
 * Each constant carries the string it is serialized as.
 */
public enum k$a {
  @com.google.ads.interactivemedia.v3.a.a.b_2(a = "auto")
  AUTO,
  @com.google.ads.interactivemedia.v3.a.a.b_2(a = "click")
  CLICK,
  @com.google.ads.interactivemedia.v3.a.a.b_2(a = "unknown")
  UNKNOWN;
}
