// Stand-in for Fabric's Twitter kit (not served by any registry): a kit object that keeps its
// auth config for the Fabric stand-in.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

/**
 * A plain object here, whereas Fabric's Twitter is a Kit that Fabric.with starts.
 */
public class Twitter {
    public final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }
}
