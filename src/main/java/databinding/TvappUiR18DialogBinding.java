package databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The 18+ warning and the content behind it, with a confirm and a cancel button.
 */
public abstract class TvappUiR18DialogBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View warningView;

    @NonNull
    public final android.view.View contentView;

    @NonNull
    public final android.widget.Button positiveButton;

    @NonNull
    public final android.widget.Button negativeButton;

    protected TvappUiR18DialogBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.view.View warningView
        , @NonNull android.view.View contentView
        , @NonNull android.widget.Button positiveButton
        , @NonNull android.widget.Button negativeButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.warningView = warningView;
        this.contentView = contentView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }
}
