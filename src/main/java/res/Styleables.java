package res;

import com.normedex.tyt.R;

/**
 * Attribute sets of the custom widgets; the widgets read them by index, in the order aapt gives.
 */
public final class Styleables {
    public static final int[] TVVerticalGridViewScrollBar = R.styleable.TVVerticalGridViewScrollBar;
    public static final int scrollBarEnabled = R.styleable.TVVerticalGridViewScrollBar_scrollBarEnabled;
    public static final int[] SystemInfoIntroRow = R.styleable.SystemInfoIntroRow;
    public static final int[] chScheduleItemAttrs = R.styleable.chScheduleItemAttrs;
    public static final int[] chLineupItemAttrs = R.styleable.chLineupItemAttrs;
    public static final int[] TvWidgetTipsIcon = R.styleable.TvWidgetTipsIcon;
    public static final int[] titleBar = R.styleable.titleBar;

    private Styleables() {
    }
}
