/*
 * Declares the view fields and the three nullable string variables for a layout with title,
 * description and subtitle text views, a divider, three images and a ConstraintLayout container. A
 * subclass passes the views in constructor order and implements setTitle and setDescription.
 * ProgramDetailBinding does both and reads the protected strings when it rebinds.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ProgramItemBinding extends ViewDataBinding {

    public final android.widget.TextView titleView;

    public final android.widget.TextView descriptionView;

    public final View divider;

    public final android.widget.ImageView iconImage;
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    public final android.widget.ImageView leftIcon;
    public final android.widget.ImageView rightIcon;
    public final android.widget.TextView subtitleView;
    /**
     * These fields are protected and not final, so subclass setters can store values that
     * executeBindings later reads. Null is allowed and is the starting value.
     */
    @androidx.annotation.Nullable
    protected String description;
    @androidx.annotation.Nullable
    protected String title;
    @androidx.annotation.Nullable
    protected String subtitle;

    protected ProgramItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView titleView
            , android.widget.TextView descriptionView
            , View divider
            , android.widget.ImageView iconImage
            , androidx.constraintlayout.widget.ConstraintLayout container
            , android.widget.ImageView leftIcon
            , android.widget.ImageView rightIcon
            , android.widget.TextView subtitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.divider = divider;
        this.iconImage = iconImage;
        this.container = container;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.subtitleView = subtitleView;
    }

    /**
     * Only title and description are abstract, so a subtitle setter exists only where a subclass
     * adds one.
     */
    public abstract void setTitle(@androidx.annotation.Nullable String Title);

    public abstract void setDescription(@androidx.annotation.Nullable String Description);
}
