// Stand-in for the IMA SDK's internal message types.
package com.google.ads.interactivemedia.v3.b;

public enum s$c {
    pause, play, end, error, mute, unmute, start, timeupdate, skip, click
}
