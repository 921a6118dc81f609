/*
 * Maps font names, as written in layout attributes, onto shared Typeface slots. Nothing here
 * assigns the slots, so a matched name returns null until they are set.
 */
package ph.com.calmebex.headlines.common.font;

import android.graphics.Typeface;

public final class FontTypefaces {

    public static Typeface latoRegular;
    public static Typeface latoLight;
    public static Typeface latoBold;
    public static Typeface latoBlack;

    public static Typeface ralewayBold;
    public static Typeface ralewayRegular;
    public static Typeface ralewayExtraBold;

    /**
     * Matching is exact and case-sensitive. "Raleway-Bold" gives ralewayBold, while "raleway-bold"
     * or any unlisted name falls to Typeface.DEFAULT. A null name throws NullPointerException from
     * the string switch.
     */
    public static Typeface getTypefaceByName(String name) {
        Typeface typeface;

        switch (name) {
            case "Lato-Regular":
                typeface = latoRegular;
                break;
            case "Lato-Light":
                typeface = latoLight;
                break;
            case "Lato-Bold":
                typeface = latoBold;
                break;
            case "Lato-Black":
                typeface = latoBlack;
                break;
            case "Raleway-Regular":
                typeface = ralewayRegular;
                break;
            case "Raleway-Bold":
                typeface = ralewayBold;
                break;
            case "Raleway-ExtraBold":
                typeface = ralewayExtraBold;
                break;
            default:
                typeface = Typeface.DEFAULT;
        }

        return typeface;
    }

}
