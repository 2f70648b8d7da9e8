package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A single text view. The field is set once in the constructor.
 */
public abstract class TextOnlyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView textView;

    protected TextOnlyBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }
}
