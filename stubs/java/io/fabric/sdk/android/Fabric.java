// Stand-in for the Fabric SDK's entry point (Fabric.with), which no registry serves: a plain start
// that lets the app's start-up run with its kits; it reports nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Does nothing with the kits, unlike Fabric.with, which initialises each one.
     */
    public static void with(Context context, Object... kits) {
    }
}
