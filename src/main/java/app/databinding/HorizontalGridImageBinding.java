/*
 * Abstract binding exposing three views of one layout, a TVHorizontalGridView, an ImageView and a
 * title TextView, as public final fields. The protected constructor hands the component, root and
 * local field count to ViewDataBinding and then stores the three views, so a subclass must locate
 * them first.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class HorizontalGridImageBinding extends ViewDataBinding {

    @NonNull
    public final com.normedex.lib.tv.leanback.TVHorizontalGridView gridView;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView titleText;

    protected HorizontalGridImageBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull com.normedex.lib.tv.leanback.TVHorizontalGridView gridView
        , @NonNull android.widget.ImageView imageView
        , @NonNull android.widget.TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.gridView = gridView;
        this.imageView = imageView;
        this.titleText = titleText;
    }

}
