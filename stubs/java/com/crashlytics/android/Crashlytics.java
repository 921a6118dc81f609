// Stand-in for the Crashlytics crash-reporting kit: a plain kit object for the Fabric stand-in;
// it reports no crashes.
package com.crashlytics.android;

public class Crashlytics {
}
