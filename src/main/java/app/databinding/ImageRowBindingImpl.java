/*
 * Concrete binding for a layout inflated with several root views. mapBindings walks the whole
 * roots array into five slots without an id table, and the superclass receives roots[0] as its
 * root together with two ImageViews, a View and a TextView. Slot 1 is kept privately as
 * headerView. Binding is only a dirty flag, set at construction and cleared by executeBindings.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageRowBindingImpl extends ImageRowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.view.View headerView;

    private long dirtyFlags = -1L;

    public ImageRowBindingImpl(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final android.view.View[] roots) {
        // roots must hold at least one view because the private constructor reads roots[0];
        // sViewsWithIds is null, so no slot comes from an id table.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }
    private ImageRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (android.widget.ImageView) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.headerView = (android.view.View) bindings[1];
        this.headerView.setTag(null);
        // All five mapped views, including the inherited ones, have their plain tags cleared, not
        // just one root.
        this.firstImageView.setTag(null);
        this.secondImageView.setTag(null);
        this.extraView.setTag(null);
        this.textView.setTag(null);
        // Records the binding on every root in the array, not only roots[0].
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
