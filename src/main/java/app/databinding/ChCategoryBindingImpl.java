package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds ChCategoryBinding's views from tv_layout_ch_lineup_v2_panel_cat; the root ConstraintLayout is slot 0.
 */
public class ChCategoryBindingImpl extends ChCategoryBinding  {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.category_logo_image, 1);
        sViewsWithIds.put(com.normedex.tyt.R.id.category_background_image, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.category_first, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.category_second, 4);
        sViewsWithIds.put(com.normedex.tyt.R.id.category_third, 5);
        sViewsWithIds.put(com.normedex.tyt.R.id.category_fourth, 6);
        sViewsWithIds.put(com.normedex.tyt.R.id.category_fifth, 7);
        sViewsWithIds.put(com.normedex.tyt.R.id.category_sixth, 8);
        sViewsWithIds.put(com.normedex.tyt.R.id.category_seventh, 9);
        sViewsWithIds.put(com.normedex.tyt.R.id.category_list, 10);
        sViewsWithIds.put(com.normedex.tyt.R.id.category_title_text, 11);
    }
    private long dirtyFlags = -1L;

    public ChCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ChCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2) bindings[3]
            , (com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2) bindings[4]
            , (com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2) bindings[5]
            , (com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2) bindings[6]
            , (com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2) bindings[7]
            , (com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2) bindings[8]
            , (com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2) bindings[9]
            , (com.normedex.lib.tv.widget.TvLiTVProudPageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[11]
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
