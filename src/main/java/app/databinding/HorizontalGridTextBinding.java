/*
 * Abstract binding holding a TVHorizontalGridView and a title TextView from one layout as public
 * final fields. Its protected constructor initialises ViewDataBinding first and then stores both
 * views, which the subclass must already have located.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class HorizontalGridTextBinding extends ViewDataBinding {

    @NonNull
    public final com.normedex.lib.tv.leanback.TVHorizontalGridView gridView;
    @NonNull
    public final android.widget.TextView titleText;

    protected HorizontalGridTextBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull com.normedex.lib.tv.leanback.TVHorizontalGridView gridView
        , @NonNull android.widget.TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.gridView = gridView;
        this.titleText = titleText;
    }

}
