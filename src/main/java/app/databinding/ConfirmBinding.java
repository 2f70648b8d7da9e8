package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The clear-data page with its confirm button.
 */
public abstract class ConfirmBinding extends ViewDataBinding {
    @NonNull
    public final com.normedex.tyt.tv.widget.TvWidgetButton confirmButton;

    protected ConfirmBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull com.normedex.tyt.tv.widget.TvWidgetButton confirmButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
    }

    @NonNull
    public static ConfirmBinding inflateConfirm(@NonNull android.view.LayoutInflater inflater) {
        return inflateConfirmWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ConfirmBinding inflateConfirmWithComponent(@NonNull android.view.LayoutInflater inflater
        , @Nullable Object bindingComponent) {
        return (ConfirmBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater
                , com.normedex.tyt.R.layout.tv_fragment_setting_clear_data
                    , null, false, bindingComponent);
    }
}
