/*
 * Concrete binding for the row header layout. mapBindings walks the tree into a nine-slot array
 * using the id table, and the private constructor casts each slot to the view type the parent
 * expects. One dirty bit, set by invalidateAll and cleared by executeBindings, is the only
 * pending-work state, since nothing is bound to variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.RowHeaderView;

public class RowHeaderBindingImpl extends RowHeaderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428421, 1);
        sViewsWithIds.put(2131428053, 2);
        sViewsWithIds.put(2131428054, 3);
        sViewsWithIds.put(2131428051, 4);
        sViewsWithIds.put(2131428052, 5);
        sViewsWithIds.put(2131428422, 6);
        sViewsWithIds.put(2131428011, 7);
        // Ids map to slots 1 through 8 and slot 0 is the root, which is why the array size in the
        // constructor is 9.
        sViewsWithIds.put(2131428012, 8);
    }

    public RowHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RowHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are taken out of order: slot 1 becomes bannerImage, slot 2 logoImage, slot 7
        // headerView and slot 8 thirdLineText. Editing the table therefore means rechecking this
        // list.
        super(bindingComponent, root, 0
            , (RowHeaderView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (Button) bindings[6]
            , (ConstraintLayout) bindings[0]
            );
        // rootLayout comes from slot 0 through super, so its plain tag is cleared only after the
        // parent has stored it.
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
