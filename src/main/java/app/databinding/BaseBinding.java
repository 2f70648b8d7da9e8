package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A root layout holding the subject filter fragment; no view is exposed.
 */
public abstract class BaseBinding extends ViewDataBinding {
    protected BaseBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
