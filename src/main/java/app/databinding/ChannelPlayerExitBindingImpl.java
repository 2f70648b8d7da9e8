/*
 * Concrete binding for the player-with-exit-confirm layout. mapBindings fills a three-slot array,
 * and the private constructor casts slot 1 to the player layout, slot 2 to the exit layout and
 * slot 0 to the root. One dirty bit tracks a pending rebind, which only clears the flag because no
 * variables are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.tv.page.TvLayoutStupidExitConfirm;
import com.normedex.tyt.tv.page.player.channel.TvLayoutChannelPlayer;

public class ChannelPlayerExitBindingImpl extends ChannelPlayerExitBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131427508, 1);
        // Each key is a view id and each value is its slot. Slot 0 is reserved for the root, so
        // numbering starts at 1.
        sViewsWithIds.put(2131427621, 2);
    }

    public ChannelPlayerExitBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ChannelPlayerExitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TvLayoutChannelPlayer) bindings[1]
            , (TvLayoutStupidExitConfirm) bindings[2]
            , (ConstraintLayout) bindings[0]
            );
        // rootLayout is read here from the parent's field, which super has already set from slot
        // 0.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the first executeBindings runs after
        // construction.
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
