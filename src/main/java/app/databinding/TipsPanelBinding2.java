/*
 * Holds public final references to a TvWidgetTipsIcon, eight TextView labels, top and bottom
 * divider views and a ConstraintLayout root, each set once by the constructor of an abstract class
 * that a subclass must extend.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.tv.widget.TvWidgetTipsIcon;

public abstract class TipsPanelBinding2 extends ViewDataBinding {

    public final TvWidgetTipsIcon tipsIcon;
    public final android.widget.TextView labelFirst;
    public final android.widget.TextView labelSecond;
    public final android.widget.TextView labelThird;
    public final android.widget.TextView labelFourth;
    public final android.widget.TextView labelFifth;
    public final android.widget.TextView labelSixth;
    public final android.widget.TextView labelSeventh;
    public final android.widget.TextView labelEighth;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final View topDivider;
    public final View bottomDivider;

    /**
     * The dividers come first and the root last in this parameter list, unlike the field order.
     * The two dividers share the type View and the eight labels share TextView, so swapping any of
     * them still compiles but binds the wrong view.
     */
    protected TipsPanelBinding2(Object _bindingComponent, View _root, int _localFieldCount, View topDivider, View bottomDivider, TvWidgetTipsIcon tipsIcon, android.widget.TextView labelFirst, android.widget.TextView labelSecond, android.widget.TextView labelThird, android.widget.TextView labelFourth, android.widget.TextView labelFifth, android.widget.TextView labelSixth, android.widget.TextView labelSeventh, android.widget.TextView labelEighth, androidx.constraintlayout.widget.ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tipsIcon = tipsIcon;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
        this.labelFifth = labelFifth;
        this.labelSixth = labelSixth;
        this.labelSeventh = labelSeventh;
        this.labelEighth = labelEighth;
        this.rootLayout = rootLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }
}
