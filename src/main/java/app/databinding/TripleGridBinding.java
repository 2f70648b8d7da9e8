/*
 * Abstract binding that exposes three TVHorizontalGridView views from one layout as public final
 * fields. The protected constructor initialises ViewDataBinding with the component, root and local
 * field count, then stores gridOne, gridTwo and gridThree in that order. A subclass must pass all
 * three, none of them null.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TripleGridBinding extends ViewDataBinding {

    @NonNull
    public final com.normedex.lib.tv.leanback.TVHorizontalGridView gridOne;
    @NonNull
    public final com.normedex.lib.tv.leanback.TVHorizontalGridView gridTwo;
    @NonNull
    public final com.normedex.lib.tv.leanback.TVHorizontalGridView gridThree;

    protected TripleGridBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull com.normedex.lib.tv.leanback.TVHorizontalGridView gridOne
        , @NonNull com.normedex.lib.tv.leanback.TVHorizontalGridView gridTwo
        , @NonNull com.normedex.lib.tv.leanback.TVHorizontalGridView gridThree
    ) {
        super(bindingComponent, root, localFieldCount);
        this.gridOne = gridOne;
        this.gridTwo = gridTwo;
        this.gridThree = gridThree;
    }

}
