// Stand-in for the design library's Snackbar, which no registry serves: a text bar added at the
// bottom of the window's content view (found from the given view) and removed after its duration.
// Its text view carries the id snackbar_text, as the library's does.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final FrameLayout view;
    private final int duration;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new FrameLayout(parent.getContext());
        view.setBackgroundColor(Color.DKGRAY);
        TextView textView = new TextView(parent.getContext());
        textView.setId(ph.com.calmebex.headlines.R.id.snackbar_text);
        textView.setText(text);
        textView.setPadding(24, 24, 24, 24);
        view.addView(textView);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        // The window's content view if the given view is inside one, else the outermost parent.
        View parent = view;
        while (parent.getId() != android.R.id.content && parent.getParent() instanceof ViewGroup) {
            parent = (View) parent.getParent();
        }
        return new Snackbar(parent instanceof ViewGroup ? (ViewGroup) parent : (ViewGroup) view, text, duration);
    }

    public View getView() {
        return view;
    }

    /**
     * Shown and removed at once with no slide animation, unlike the library; any duration but
     * LENGTH_LONG lasts 1500 ms.
     */
    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        parent.addView(view, params);
        view.postDelayed(new Runnable() {
            @Override public void run() {
                parent.removeView(view);
            }
        }, duration == LENGTH_LONG ? 2750 : 1500);
    }
}
