/*
 * Holds ad rendering settings whose bitrate and mimeTypes fields map to Gson keys of the same
 * names.
 */
package com.google.ads.interactivemedia.v3.b;

import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class j implements AdsRenderingSettings {

  /**
   * Starts at -1 until set; the setter stores any value without a range check.
   */
  @SerializedName("bitrate")
  private int a = -1;

  @SerializedName("mimeTypes")
  private List<String> b = null;

  public int getBitrateKbps() {
    return a;
  }

  public void setBitrateKbps(int bitrateKbps) {
    this.a = bitrateKbps;
  }

  public List<String> getMimeTypes() {
    return b;
  }

  public void setMimeTypes(List<String> mimeTypes) {
    this.b = mimeTypes;
  }

  @Override
  public String toString() {
    return String.format("AdsRenderingSettings [bitrate=%s, mimeTypes=%s]", a, b);
  }
}
