// Stand-in for the IMA SDK's rendering settings; the SDK's own class for it is v3.b.j.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsRenderingSettings {
    int getBitrateKbps();

    void setBitrateKbps(int bitrateKbps);

    List<String> getMimeTypes();

    void setMimeTypes(List<String> mimeTypes);
}
