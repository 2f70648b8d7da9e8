/*
 * Abstract binding that exposes a ScrollView and a LinearLayout from one layout as public final
 * fields, stored by the protected constructor after ViewDataBinding is initialised with the
 * component, root and local field count.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollLinearBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.LinearLayout contentLayout;

    protected ScrollLinearBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.ScrollView scrollView
        , @NonNull android.widget.LinearLayout contentLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
    }

}
