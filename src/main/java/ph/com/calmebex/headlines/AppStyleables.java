package ph.com.calmebex.headlines;

/**
 * Styleable attribute arrays used by the custom views; index 0 of FontTextView is the font name.
 */
public final class AppStyleables {
    /**
     * The same array as R.styleable.FontTextView, not a copy; writing to either changes both.
     */
    public static final int[] FontTextView = R.styleable.FontTextView;

    private AppStyleables() {
    }
}
