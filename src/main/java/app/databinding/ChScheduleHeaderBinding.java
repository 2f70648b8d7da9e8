/*
 * Binds a layout of six views into the fields of ChScheduleHeaderBindingBase: a root
 * ConstraintLayout, an ImageView, three TextViews and a plain View. The constructor walks the view
 * tree once through sViewsWithIds and hands each view to the base class by slot. It then marks the
 * binding dirty. With no variables or observed fields, binding only toggles mDirtyFlags:
 * invalidateAll sets it to 1 and asks for a rebind, executeBindings clears it to 0, and
 * hasPendingBindings reports whether it is non-zero.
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

public class ChScheduleHeaderBinding extends ChScheduleHeaderBindingBase {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 1 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131428359, 1);
        sViewsWithIds.put(2131428365, 2);
        sViewsWithIds.put(2131428364, 3);
        sViewsWithIds.put(2131428361, 4);
        sViewsWithIds.put(2131427588, 5);
    }

    public ChScheduleHeaderBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    private ChScheduleHeaderBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (View) bindings[5], (ImageView) bindings[1], (TextView) bindings[4],
                (ConstraintLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[2]);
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
