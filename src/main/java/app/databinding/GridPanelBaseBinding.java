package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A title above a horizontal grid.
 */
public abstract class GridPanelBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVHorizontalGridView gridList;

    protected GridPanelBaseBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.TextView titleText
        , @NonNull com.normedex.lib.tv.leanback.TVHorizontalGridView gridList
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.gridList = gridList;
    }
}
