/*
 * Holds nine views of one layout as public final fields: progress bar, divider, vertical grid
 * scroll bar, title, subtitle and footer texts, action button, icon and root ConstraintLayout. The
 * constructor passes the binding component, root view and observed-field count to ViewDataBinding
 * and stores the rest unchanged, so a subclass must supply them in this order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.normedex.lib.tv.leanback.TVVerticalGridViewScrollBar;
import com.normedex.tyt.tv.widget.TvWidgetButton;

public abstract class GridPanelBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View divider;
    @NonNull
    public final TVVerticalGridViewScrollBar scrollBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView footer;
    @NonNull
    public final TvWidgetButton actionButton;
    @NonNull
    public final ImageView iconView;

    /**
     * titleText, subtitle and footer are all TextView, so a subclass that swaps them still
     * compiles but fills the wrong field.
     */
    protected GridPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar, View divider, TVVerticalGridViewScrollBar scrollBar, TextView titleText, ConstraintLayout root, TextView subtitle, TextView footer, TvWidgetButton actionButton, ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.divider = divider;
        this.scrollBar = scrollBar;
        this.titleText = titleText;
        this.root = root;
        this.subtitle = subtitle;
        this.footer = footer;
        this.actionButton = actionButton;
        this.iconView = iconView;
    }
}
