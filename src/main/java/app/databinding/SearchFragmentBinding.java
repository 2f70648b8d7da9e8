/*
 * Maps the views of a layout (a SearchBar, a TVVerticalGridView and a ProgressBar under a
 * ConstraintLayout root) into the fields of SearchResultsBinding, with no variables to bind. The
 * constructor fills a four-slot array through mapBindings, hands slots 1 to 3 to the base class
 * and keeps slot 0 privately. The dirty bit that invalidateAll sets is simply cleared by
 * executeBindings.
 */
package app.databinding;

import android.view.View;

import com.normedex.tyt.tv.R;

public class SearchFragmentBinding extends SearchResultsBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers here are the indexes the constructor reads: search_bar is 1, grid_view
        // is 2 and progress_bar is 3.
        sViewsWithIds.put(R.id.search_bar, 1);
        sViewsWithIds.put(R.id.grid_view, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SearchFragmentBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SearchFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow SearchResultsBinding's parameter order (search bar, progress bar,
        // then grid view), which is slots 1, 3, 2 rather than slot order.
        super(bindingComponent, root, 0
            , (com.normedex.tyt.tv.widget.SearchBar) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (com.normedex.lib.tv.leanback.TVVerticalGridView) bindings[2]
            );
        // The root is kept in a private field because the base class has no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
            // Returns true for every id without storing anything.
            return true;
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
