/*
 * TextView that takes its typeface from a font-name attribute in the layout XML and resolves it
 * through FontTypefaces. The one-argument constructor skips this, so a view created in code keeps
 * the default font.
 */
package ph.com.calmebex.headlines.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import ph.com.calmebex.headlines.AppStyleables;
import ph.com.calmebex.headlines.common.font.FontTypefaces;

public class FontTextView extends TextView {
    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont(context, attrs);
    }

    /**
     * Reads the first attribute of the styleable. An absent attribute gives null, which makes
     * getTypefaceByName's switch throw. The catch prints the trace and leaves the typeface
     * unchanged, and the finally still recycles the TypedArray.
     */
    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(
                attrs,
                AppStyleables.FontTextView,
                0, 0);

        try {
            String fontTypeface = attributeArray.getString(0);

            this.setTypeface(FontTypefaces.getTypefaceByName(fontTypeface));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            attributeArray.recycle();
        }
    }
}
