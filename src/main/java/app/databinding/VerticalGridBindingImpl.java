/*
 * Concrete binding for the vertical grid layout. mapBindings fills a five-slot array from the id
 * table. The private constructor casts slots 2, 3, 4 and 1 to the image, progress bar, text and
 * grid, with slot 0 as the root layout. One dirty bit tracks whether a rebind is pending; with no
 * variables bound, executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normedex.lib.tv.leanback.TVVerticalGridView;

public class VerticalGridBindingImpl extends VerticalGridBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131428253, 1);
        sViewsWithIds.put(2131427934, 2);
        sViewsWithIds.put(2131427993, 3);
        // Keys are view ids and values are slot numbers. The largest slot is 4, which together
        // with the root slot gives the array size of 5.
        sViewsWithIds.put(2131428252, 4);
    }

    public VerticalGridBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VerticalGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ProgressBar) bindings[3]
            , (TextView) bindings[4]
            , (TVVerticalGridView) bindings[1]
            , (ConstraintLayout) bindings[0]
            );
        // layout is the root from slot 0, already stored by super, so its plain tag can be cleared
        // here.
        this.layout.setTag(null);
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
