/*
 * Button that takes its typeface from a font-name attribute in the layout XML, read from the same
 * styleable set FontTextView uses and resolved through FontTypefaces. Only the constructors that
 * receive an AttributeSet apply the font, so a button built in code keeps the platform default.
 */
package ph.com.calmebex.headlines.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import ph.com.calmebex.headlines.AppStyleables;
import ph.com.calmebex.headlines.common.font.FontTypefaces;

public class FontButton extends Button {
    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCustomFont(context, attrs);
    }

    /**
     * Index 0 is the styleable's first attribute. If it is missing, getString yields null and the
     * string switch in getTypefaceByName throws, which the catch absorbs. The button then keeps
     * its current typeface, and the finally still recycles the array.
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
