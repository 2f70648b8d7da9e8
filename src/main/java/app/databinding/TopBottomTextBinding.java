/*
 * Concrete ChannelItemBinding that resolves five views in one tree walk and casts them into the
 * parent's fields. It has no variables or observed fields, so its only state is mDirtyFlags. The
 * constructor's invalidateAll sets it to 1 and requests a rebind, executeBindings clears it to 0,
 * and hasPendingBindings stays true until then.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TopBottomTextBinding extends ChannelItemBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Four entries fill slots 1 to 4; the root is slot 0, giving the count 5 passed to
     * mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131427475, 1);
        sViewsWithIds.put(2131427479, 2);
        sViewsWithIds.put(2131427478, 3);
        sViewsWithIds.put(2131427476, 4);
    }

    public TopBottomTextBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    private TopBottomTextBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (ImageView)bindings[1], (ImageView)bindings[4], (ConstraintLayout)bindings[0], (TextView)bindings[3], (TextView)bindings[2]);
        // The root's layout tag is cleared before setRootTag attaches this binding to the root.
        this.root.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }
}
