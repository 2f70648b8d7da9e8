package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds ListPageBaseBinding's views from tv_fragment_filter; the root ConstraintLayout is slot 0.
 */
public class ListPageBinding extends ListPageBaseBinding  {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.title_text, 1);
        sViewsWithIds.put(com.normedex.tyt.R.id.horizontal_list, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.divider, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.panel_layout, 4);
        sViewsWithIds.put(com.normedex.tyt.R.id.vertical_list_left, 5);
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_fragment_filter_filter_panel, 6);
        sViewsWithIds.put(com.normedex.tyt.R.id.vertical_list_right, 7);
        sViewsWithIds.put(com.normedex.tyt.R.id.message_text, 8);
        sViewsWithIds.put(com.normedex.tyt.R.id.progress_bar, 9);
    }
    private long dirtyFlags = -1L;

    public ListPageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ListPageBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (com.normedex.lib.tv.leanback.TVHorizontalGridView) bindings[2]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.normedex.lib.tv.leanback.TVVerticalGridView) bindings[5]
            , (com.normedex.lib.tv.leanback.TVVerticalGridView) bindings[6]
            , (com.normedex.lib.tv.leanback.TVVerticalGridView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[9]
            );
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
