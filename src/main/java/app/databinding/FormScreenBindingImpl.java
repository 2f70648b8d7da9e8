/*
 * Concrete binding for the form layout. The public constructor runs mapBindings over the root with
 * 24 slots and the static id table. The private constructor casts those slots into the 23 views
 * the superclass stores, plus the root LinearLayout at slot 0. The class declares no variables and
 * observes no fields, so binding work reduces to a dirty flag: invalidateAll sets it and requests
 * a rebind, hasPendingBindings reports it, and executeBindings clears it without touching any
 * view.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.normedex.tyt.tv.widget.TvWidgetButton;

public class FormScreenBindingImpl extends FormScreenBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    // view id -> index in the bindings array
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 never appears in this table; the private constructor reads it as the root
        // LinearLayout, so these 23 entries plus the root fill all 24 slots.
        sViewsWithIds.put(2131428067, 1);
        sViewsWithIds.put(2131428061, 2);
        sViewsWithIds.put(2131428062, 3);
        sViewsWithIds.put(2131428063, 4);
        sViewsWithIds.put(2131428064, 5);
        sViewsWithIds.put(2131428065, 6);
        sViewsWithIds.put(2131428066, 7);
        sViewsWithIds.put(2131428074, 8);
        sViewsWithIds.put(2131428068, 9);
        sViewsWithIds.put(2131428069, 10);
        sViewsWithIds.put(2131428070, 11);
        sViewsWithIds.put(2131428071, 12);
        sViewsWithIds.put(2131428072, 13);
        sViewsWithIds.put(2131428073, 14);
        sViewsWithIds.put(2131427569, 15);
        sViewsWithIds.put(2131427563, 16);
        sViewsWithIds.put(2131427564, 17);
        sViewsWithIds.put(2131427565, 18);
        sViewsWithIds.put(2131427566, 19);
        sViewsWithIds.put(2131427567, 20);
        sViewsWithIds.put(2131427568, 21);
        sViewsWithIds.put(2131427522, 22);
        sViewsWithIds.put(2131427485, 23);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts at -1 with every bit set; the constructor's invalidateAll then sets it to 1, and only
     * executeBindings brings it to 0.
     */
    private long dirtyFlags = -1L;

    public FormScreenBindingImpl(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final android.view.View root) {
        // The slot count of 24 must cover every index the table uses, 0 through 23, or mapped
        // views would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FormScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slots do not follow field order: primaryButton comes from slot 23, secondaryButton from
        // 22 and inputOne from 16. Editing the id table therefore requires matching changes to
        // this argument list. localFieldCount is 0 because nothing is observed.
        super(bindingComponent, root, 0
            , (TvWidgetButton) bindings[23]
            , (TvWidgetButton) bindings[22]
            , (android.widget.EditText) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.EditText) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.EditText) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain view tag; setRootTag then records this binding on the root so
        // the library can find it from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty immediately, so hasPendingBindings is true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards dirtyFlags against executeBindings, which clears it under the same
        // monitor; requestRebind is called after the lock is released.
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
            // Accepts any id and value and returns true without storing anything, since this
            // layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with localFieldCount 0, no observed field is registered that could report
        // a change.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; there are no expressions to evaluate, so the views keep
            // whatever state callers gave them.
            this.dirtyFlags = 0;
        }
    }
}
