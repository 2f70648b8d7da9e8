package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The portrait showcase card (widget_showcase_card): the same tagged views, in the same slots, as
 * the landscape card that ImageRowBindingImpl binds.
 */
public class WidgetShowcaseCardBinding extends ImageRowBindingImpl {
    public WidgetShowcaseCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View[] roots) {
        super(bindingComponent, roots);
    }
}
