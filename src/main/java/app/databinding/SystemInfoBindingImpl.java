/*
 * Concrete binding that maps eight slots from the root and passes all of them to the superclass.
 * Slot 0 becomes the public rootLayout and slot 1 contentLayout, so no private root field is kept.
 * The six rows come from slots 5, 4, 6, 3, 7 and 2, in field order One to Six. Its binding state
 * is only a dirty flag that invalidateAll sets, hasPendingBindings tests and executeBindings
 * clears.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.normedex.tyt.tv.widget.TvWidgetSystemInfoTextRow;

public class SystemInfoBindingImpl extends SystemInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    // view id -> index in the bindings array
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Seven ids fill slots 1 to 7; slot 0 is the root and has no entry, which gives the eight
        // slots requested below.
        sViewsWithIds.put(2131428250, 1);
        sViewsWithIds.put(2131428251, 2);
        sViewsWithIds.put(2131428247, 3);
        sViewsWithIds.put(2131428245, 4);
        sViewsWithIds.put(2131428244, 5);
        sViewsWithIds.put(2131428246, 6);
        sViewsWithIds.put(2131428248, 7);
    }

    private long dirtyFlags = -1L;

    public SystemInfoBindingImpl(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SystemInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TvWidgetSystemInfoTextRow) bindings[5]
            , (TvWidgetSystemInfoTextRow) bindings[4]
            , (TvWidgetSystemInfoTextRow) bindings[6]
            , (TvWidgetSystemInfoTextRow) bindings[3]
            , (TvWidgetSystemInfoTextRow) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (TvWidgetSystemInfoTextRow) bindings[2]
            );
        // rootLayout is the inherited field, already assigned by super, so its tag can be cleared
        // directly.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and stores nothing.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag only; no row is written.
            this.dirtyFlags = 0;
        }
    }
}
