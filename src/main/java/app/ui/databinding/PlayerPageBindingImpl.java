package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import res.ResourceIds;

/**
 * Concrete player page binding that finds five views in one pass through mapBindings. Ids fill
 * slots 1 to 4 and the tagged root ConstraintLayout fills slot 0. The raw ViewStub is wrapped in a
 * proxy that knows this binding as its container. Unlike the other layouts, executeBindings also
 * runs the stub's own binding once one exists, after clearing the single dirty flag.
 */
public class PlayerPageBindingImpl extends PlayerPageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The slot numbers here decide which array index each cast in the private constructor
        // reads.
        sViewsWithIds.put(ResourceIds.viewPager, 1);
        sViewsWithIds.put(ResourceIds.content, 2);
        sViewsWithIds.put(ResourceIds.gridView, 3);
        sViewsWithIds.put(ResourceIds.stub, 4);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout layout;

    private long mDirtyFlags = -1L;

    public PlayerPageBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private PlayerPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 holds a plain ViewStub, so it is wrapped in a new ViewStubProxy before the base
        // class stores it as the stub field.
        super(bindingComponent, root, 0
                , (com.normedex.lib.tv.leanback.TVHorizontalGridView) bindings[3]
                , (android.view.View) bindings[2]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
                , (com.normedex.lib.tv.leanback.LeanbackViewPager) bindings[1]
        );
        this.layout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layout.setTag(null);
        // The proxy needs this binding as its container so that a binding it creates on stub
        // inflation is linked back to this page.
        this.stub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The only dirty bit marks the page for a full rebind, which requestRebind schedules.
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
        // No variables are declared for this page, yet every id yields true.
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
        // the stub's binding exists only once the stub has been inflated
        if (stub.getBinding() != null) {
            // executeBindingsOn carries out the stub binding's pending work within this pass,
            // after this binding's own flag has been cleared.
            executeBindingsOn(stub.getBinding());
        }
    }

}
