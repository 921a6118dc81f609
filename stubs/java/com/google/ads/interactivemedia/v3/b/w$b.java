// Stand-in for the IMA SDK's internal progress listener.
package com.google.ads.interactivemedia.v3.b;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public interface w$b {
    void a(VideoProgressUpdate update);
}
