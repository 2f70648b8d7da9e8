/*
 * Concrete binding for a layout with a lazy-load meta view and a text view under a
 * ConstraintLayout root. mapBindings fills a three-slot array from the view tree, and the private
 * constructor passes those slots to the parent constructor. One dirty bit reports pending work:
 * invalidateAll sets it and executeBindings clears it. No variables are bound, so executeBindings
 * touches no views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.tv.page.subject.LayoutCategoryLazyLoadMetaUI;

public class CategoryLazyLoadBindingImpl extends CategoryLazyLoadBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428128, 1);
        // Slot order follows this table, not the parent's parameter order. The id mapped to 2
        // becomes the lazy-load view, and the id mapped to 1 becomes the text view.
        sViewsWithIds.put(2131427489, 2);
    }
    // views
    private final ConstraintLayout rootLayout;

    public CategoryLazyLoadBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CategoryLazyLoadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LayoutCategoryLazyLoadMetaUI) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag once mapBindings has finished with the tree. setRootTag then
        // links the root back to this binding.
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
