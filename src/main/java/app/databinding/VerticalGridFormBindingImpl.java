/*
 * Concrete binding that maps seven slots from the root, casts slots 1 to 6 into the six inherited
 * views and keeps slot 0 as its private ConstraintLayout root. Without variables or observed
 * fields, invalidateAll, hasPendingBindings and executeBindings only set, test and clear a dirty
 * flag.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.normedex.tyt.tv.widget.TvWidgetButton;

public class VerticalGridFormBindingImpl extends VerticalGridFormBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    // view id -> index in the bindings array
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131427551, 1);
        sViewsWithIds.put(2131427549, 2);
        sViewsWithIds.put(2131427548, 3);
        sViewsWithIds.put(2131427550, 4);
        sViewsWithIds.put(2131427547, 5);
        sViewsWithIds.put(2131427993, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    public VerticalGridFormBindingImpl(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final android.view.View root) {
        // Seven slots: the root at 0 and the six table indices 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VerticalGridFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slots are reordered into field order: confirmButton from 5, contentLayout from 3,
        // gridView from 2, inputField from 4, messageText from 1 and progressBar from 6. Changing
        // a table entry without updating this list casts the wrong view.
        super(bindingComponent, root, 0
            , (TvWidgetButton) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.normedex.lib.tv.leanback.TVVerticalGridView) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The binding starts dirty, so hasPendingBindings returns true until executeBindings runs.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag resets; messageText, progressBar and the other views keep whatever
            // callers set on them.
            this.dirtyFlags = 0;
        }
    }
}
