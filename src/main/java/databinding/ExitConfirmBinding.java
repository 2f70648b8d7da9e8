package databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The exit confirmation: one vertical grid panel holding the cancel and confirm items.
 */
public abstract class ExitConfirmBinding extends ViewDataBinding {
    @NonNull
    public final com.normedex.tyt.tv.widget.TvLayoutVerticalGridPanel grid;

    protected ExitConfirmBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull com.normedex.tyt.tv.widget.TvLayoutVerticalGridPanel grid
    ) {
        super(bindingComponent, root, localFieldCount);
        this.grid = grid;
    }
}
