/*
 * Holds direct references to the views of one panel layout: a logo image, a background image,
 * seven TvWidgetChCategoryItemV2 items, a TvLiTVProudPageView, a title text and a ConstraintLayout
 * root. The class is abstract, so a subclass supplies every view through the constructor.
 * ChLineupPanelBinding receives an instance of this type as its catPanel and drives it through
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindingsOn.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.normedex.lib.tv.widget.TvLiTVProudPageView;
import com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2;

public abstract class ChCategoryBinding extends ViewDataBinding {

    /**
     * Each view field is public and final, so callers reach the view without a lookup, and it is
     * set once in the constructor and never reassigned.
     */
    public final android.widget.ImageView logoImage;
    public final android.widget.ImageView backgroundImage;
    public final TvWidgetChCategoryItemV2 categoryFirst;
    public final TvWidgetChCategoryItemV2 categorySecond;
    public final TvWidgetChCategoryItemV2 categoryThird;
    public final TvWidgetChCategoryItemV2 categoryFourth;
    public final TvWidgetChCategoryItemV2 categoryFifth;
    public final TvWidgetChCategoryItemV2 categorySixth;
    public final TvWidgetChCategoryItemV2 categorySeventh;
    public final TvLiTVProudPageView proudPageView;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.TextView titleText;

    /**
     * Hands the binding component, root view and observed-field count to ViewDataBinding, then
     * stores each view in the field of the same name. The seven category items share one type, so
     * a subclass that passes them out of order still compiles but binds the wrong widget. No null
     * check is made here.
     */
    protected ChCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView logoImage, android.widget.ImageView backgroundImage, TvWidgetChCategoryItemV2 categoryFirst, TvWidgetChCategoryItemV2 categorySecond, TvWidgetChCategoryItemV2 categoryThird, TvWidgetChCategoryItemV2 categoryFourth, TvWidgetChCategoryItemV2 categoryFifth, TvWidgetChCategoryItemV2 categorySixth, TvWidgetChCategoryItemV2 categorySeventh, TvLiTVProudPageView proudPageView, androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.backgroundImage = backgroundImage;
        this.categoryFirst = categoryFirst;
        this.categorySecond = categorySecond;
        this.categoryThird = categoryThird;
        this.categoryFourth = categoryFourth;
        this.categoryFifth = categoryFifth;
        this.categorySixth = categorySixth;
        this.categorySeventh = categorySeventh;
        this.proudPageView = proudPageView;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
