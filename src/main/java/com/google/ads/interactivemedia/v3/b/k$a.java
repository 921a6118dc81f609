/*
 * Gson reads and writes these values as lowercase auto, click and unknown.
 */
package com.google.ads.interactivemedia.v3.b;

import com.google.gson.annotations.SerializedName;

public enum k$a {
  @SerializedName("auto")
  AUTO,
  @SerializedName("click")
  CLICK,
  @SerializedName("unknown")
  UNKNOWN;
}
