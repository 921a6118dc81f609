// Stand-in for the IMA SDK's internal message channels.
package com.google.ads.interactivemedia.v3.b;

public enum s$b {
    videoDisplay
}
