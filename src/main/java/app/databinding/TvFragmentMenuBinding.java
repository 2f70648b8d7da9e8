package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds FragmentMenuBinding's views from tv_fragment_menu; the root ConstraintLayout is slot 0.
 */
public class TvFragmentMenuBinding extends FragmentMenuBinding  {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.menu_panel, 1);
        sViewsWithIds.put(com.normedex.tyt.R.id.anchor_view, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.account_button, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.menu_grid, 4);
        sViewsWithIds.put(com.normedex.tyt.R.id.home_button, 5);
        sViewsWithIds.put(com.normedex.tyt.R.id.qr_button, 6);
        sViewsWithIds.put(com.normedex.tyt.R.id.help_button, 7);
        sViewsWithIds.put(com.normedex.tyt.R.id.view_helper, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public TvFragmentMenuBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TvFragmentMenuBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[2]
            , (com.normedex.tyt.tv.widget.TvWidgetMenuItem) bindings[3]
            , (com.normedex.lib.tv.leanback.TVVerticalGridView) bindings[4]
            , (com.normedex.tyt.tv.widget.TvWidgetMenuItem) bindings[5]
            , (com.normedex.tyt.tv.widget.TvWidgetMenuItem) bindings[6]
            , (com.normedex.tyt.tv.widget.TvWidgetMenuItem) bindings[7]
            , (com.normedex.lib.tv.leanback.TVHorizontalGridView) bindings[8]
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
