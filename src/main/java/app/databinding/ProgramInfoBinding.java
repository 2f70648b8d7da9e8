package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * A lineup row (tv_widget_ch_lineup_item): the subtitle, title, icon and description views, with
 * the title, subtitle and description variables the layout binds into them.
 */
public abstract class ProgramInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView descriptionText;

    @Bindable
    protected String title;

    @Bindable
    protected String subtitle;

    @Bindable
    protected String description;

    protected ProgramInfoBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
            TextView subtitleText, TextView titleText, ImageView iconImage, TextView descriptionText) {
        super(bindingComponent, root, localFieldCount);
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.descriptionText = descriptionText;
    }

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setDescription(@Nullable String description);

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public String getDescription() {
        return description;
    }
}
