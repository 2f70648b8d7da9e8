package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Concrete binding for the linear item whose layout has several roots, so the two slots are mapped
 * across the roots array by tag alone. Slot 1 is the container and slot 0 the title, which is the
 * reverse of the constructor's parameter order. As in the other item bindings, one dirty bit
 * tracks pending work, and executeBindings only clears it.
 */
public class LinearItemBindingImpl extends LinearItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public LinearItemBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }

    private LinearItemBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The slots are cast in reverse order here: bindings[1] becomes the container and
        // bindings[0] becomes the title.
        super(bindingComponent, roots[0], 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[0]
        );
        // Both mapping tags are cleared before setRootTag stores this binding on the roots.
        this.container.setTag(null);
        this.title.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 flags a full rebind, and hasPendingBindings reports true until executeBindings
            // zeroes the flags.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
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
            mDirtyFlags = 0;
        }
    }

}
