package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A single image view. The field is set once in the constructor.
 */
public abstract class ImageBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iconImage;

    protected ImageBaseBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.ImageView iconImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
    }
}
