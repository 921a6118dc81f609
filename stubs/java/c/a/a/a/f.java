// Stand-in for the Fabric SDK's entry point (Fabric.with), which no registry serves: a plain start
// that lets the app's start-up run with its kits; it reports nothing anywhere.
package c.a.a.a;

import android.content.Context;

public class f {
    public static void a(Context context, Object... kits) {
    }
}
