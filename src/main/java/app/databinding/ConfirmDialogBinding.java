/*
 * Concrete DialogButtonsBinding for a seven-slot dialog layout of two LinearLayouts, three
 * TextViews and two Buttons. The constructor resolves every view in one tree walk, casts each slot
 * into the parent constructor and marks the binding dirty. With no variables or observed fields,
 * the only state is mDirtyFlags: invalidateAll sets it to 1 and executeBindings clears it to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ConfirmDialogBinding extends DialogButtonsBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131428176, 1);
        sViewsWithIds.put(2131428172, 2);
        sViewsWithIds.put(2131428171, 3);
        sViewsWithIds.put(2131428170, 4);
        sViewsWithIds.put(2131428174, 5);
        sViewsWithIds.put(2131428173, 6);
    }

    public ConfirmDialogBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, sIncludes, sViewsWithIds));
    }

    private ConfirmDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The root, slot 0, is the view stored as buttonBar, which is why the tag is cleared on
        // buttonBar below. Slots 6 and 5 go to cancelButton and confirmButton, and slots 3, 2 and
        // 1 to titleText, subtitleText and messageText.
        super(component, root, 0, (LinearLayout) bindings[4], (TextView) bindings[3], (TextView) bindings[2],
                (Button) bindings[6], (Button) bindings[5], (LinearLayout) bindings[0], (TextView) bindings[1]);
        this.buttonBar.setTag(null);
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
