// Stand-in for appcompat-v7's Toolbar, which no registry serves: a thin subclass of the platform's
// own android.widget.Toolbar, which does all the work.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
