// Stand-in for the Fabric SDK's entry point (Fabric.with), which no registry serves: it only keeps
// the kits it was started with, so that the app's start-up runs; it reports nothing anywhere.
package c.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class f {
    /** The kits handed to a(), in order. */
    public static final List<Object> kits = new ArrayList<Object>();

    public static void a(Context context, Object... started) {
        kits.addAll(Arrays.asList(started));
    }
}
