// Stand-in for the Facebook SDK's initialiser (FacebookSdk.sdkInitialize): records that the SDK
// was started, with the application context; it talks to no server.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
