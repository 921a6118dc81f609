// Stand-in for support-v4's ContextCompat (missing from the served r7 jar): hands on to the
// platform's own Context.getColor and getDrawable.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    /**
     * Context.getColor exists only from API 23; the library also works below it.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
