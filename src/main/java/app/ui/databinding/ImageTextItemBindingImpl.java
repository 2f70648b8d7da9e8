package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Concrete binding for the image-and-text item whose layout spans several root views. It maps them
 * through the roots array with three tag-found slots, because no id table is given. Slot 0 becomes
 * the icon, slot 2 the title, and slot 1 a further view held privately. Pending work is one dirty
 * bit, which is set on construction and cleared by executeBindings without touching any view.
 */
public class ImageTextItemBindingImpl extends ImageTextItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final android.view.View boundView;

    private long mDirtyFlags = -1L;

    public ImageTextItemBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private ImageTextItemBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The first root is handed to the base class, and setRootTag later marks all of the roots.
        super(bindingComponent, roots[0], 0
                , (android.widget.ImageView) bindings[0]
                , (android.widget.TextView) bindings[2]
        );
        this.boundView = (android.view.View) bindings[1];
        // Each tag used for mapping is nulled once its view has been taken from the bindings
        // array.
        this.boundView.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 marks everything dirty, and requestRebind schedules the pass that resets it to
            // zero.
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
        // Any variable id is answered with true, although none is stored.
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

}
