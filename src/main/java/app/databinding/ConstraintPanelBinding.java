package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A root layout holding the login screen's fragment container; no view is exposed.
 */
public abstract class ConstraintPanelBinding extends ViewDataBinding {
    protected ConstraintPanelBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
