package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import res.ResourceIds;

/**
 * Concrete row header binding that finds its views in one mapBindings pass over the root. The id
 * table fills slots 1 to 4, and slot 0 is the root ConstraintLayout, found by tag and kept
 * privately. The private constructor casts the slots in header, title, icon, button order, which
 * differs from the id order, so the table and the casts must change together. The layout has no
 * variables, so executeBindings only clears the dirty flag.
 */
public class RowHeaderBindingImpl extends RowHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.icon, 1);
        sViewsWithIds.put(ResourceIds.button, 2);
        // For example, header sits at slot 3 and title at slot 4, matching bindings[3] and
        // bindings[4] in the constructor.
        sViewsWithIds.put(ResourceIds.header, 3);
        sViewsWithIds.put(ResourceIds.title, 4);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout layout;

    private long mDirtyFlags = -1L;

    public RowHeaderBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private RowHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.leanback.widget.RowHeaderView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.Button) bindings[2]
        );
        this.layout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root carries a mapping tag to clear, because the other four views were found by
        // id.
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting 0x1 marks the whole header as dirty until executeBindings resets the flags
            // to zero.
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
        // Returns true for any variable id even though nothing is bound.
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
