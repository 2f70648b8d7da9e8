package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds FragmentSectionBinding's views from tv_fragment_section; the root ConstraintLayout is slot 0.
 */
public class TvFragmentSectionBinding extends FragmentSectionBinding  {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.menu_background, 1);
        sViewsWithIds.put(com.normedex.tyt.R.id.menu_shadow, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.menu_list, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.section_title, 4);
        sViewsWithIds.put(com.normedex.tyt.R.id.title_text, 5);
        sViewsWithIds.put(com.normedex.tyt.R.id.row_grid, 6);
        sViewsWithIds.put(com.normedex.tyt.R.id.loading_view, 7);
        sViewsWithIds.put(com.normedex.tyt.R.id.error_icon, 8);
        sViewsWithIds.put(com.normedex.tyt.R.id.error_message, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public TvFragmentSectionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TvFragmentSectionBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (com.normedex.lib.tv.leanback.TVVerticalGridView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.normedex.lib.tv.leanback.TVVerticalGridView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
