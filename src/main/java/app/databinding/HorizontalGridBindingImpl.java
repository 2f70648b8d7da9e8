/*
 * Concrete binding, extending TripleGridBinding, for a LinearLayout that holds three
 * TVHorizontalGridView rows. mapBindings fills a four-slot array, and the private constructor
 * passes slots 2, 3 and 1 to the parent in that order. A single dirty bit, set by invalidateAll
 * and cleared by executeBindings, is the only binding state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normedex.lib.tv.leanback.TVHorizontalGridView;

public class HorizontalGridBindingImpl extends TripleGridBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428309, 1);
        sViewsWithIds.put(2131428307, 2);
        // Three ids map to slots 1 to 3. The array size of 4 in the constructor adds slot 0 for
        // the root.
        sViewsWithIds.put(2131428308, 3);
    }
    // views
    private final LinearLayout rootLayout;

    public HorizontalGridBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HorizontalGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is 2, 3, 1. The grid whose id maps to slot 1 is therefore the parent's
        // third grid argument, not its first, and this must be kept in step if the table is
        // reordered.
        super(bindingComponent, root, 0
            , (TVHorizontalGridView) bindings[2]
            , (TVHorizontalGridView) bindings[3]
            , (TVHorizontalGridView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
