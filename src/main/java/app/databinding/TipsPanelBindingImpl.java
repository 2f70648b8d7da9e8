/*
 * Concrete binding for the tips panel that also owns an included tips widget binding. mapBindings
 * uses the include table and the id table to fill a seven-slot array, and the constructor
 * registers the include as a contained binding. Invalidation, pending checks, execution and the
 * lifecycle owner are each forwarded to the include. Bit 1 of the dirty flags marks a full rebind,
 * and bit 0 marks a change reported by the include.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class TipsPanelBindingImpl extends TipsPanelBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root at index 0 contains one include whose binding goes to slot 1. Slots 2 to 6 come
        // from the id table below, giving seven slots in all.
        sIncludes.setIncludes(0, 
            new String[] {"tv_widget_tips"},
            new int[] {1},
            new int[] {2131624227});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428325, 2);
        sViewsWithIds.put(2131428322, 3);
        sViewsWithIds.put(2131428323, 4);
        sViewsWithIds.put(2131428320, 5);
        sViewsWithIds.put(2131428319, 6);
    }

    public TipsPanelBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TipsPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. The include is field 0, the id that
        // onFieldChange receives.
        super(bindingComponent, root, 1
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TvWidgetTipsBinding) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        // Sets this binding as the container of tipsInclude, so a rebind requested by the include
        // is routed through this binding.
        setContainedBinding(this.tipsInclude);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 sets the full-rebind bit. The include is invalidated as well, so its own
                // flags are set too.
                mDirtyFlags = 0x2L;
        }
        tipsInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tipsInclude.hasPendingBindings()) {
            return true;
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
        switch (localFieldId) {
            case 0 :
                return onChangeTips((TvWidgetTipsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTips(TvWidgetTipsBinding Tips, int fieldId) {
        // field id 0 stands for a change of the whole included binding
        if (fieldId == 0) {
            synchronized(this) {
                    // For example, with flags at 0, a whole-include change makes them 0x1, so
                    // hasPendingBindings returns true until executeBindings clears them.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(tipsInclude);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        tipsInclude.setLifecycleOwner(lifecycleOwner);
    }
}
