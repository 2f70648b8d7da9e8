package databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds TvFavoriteVodBinding's views from tv_favorite_vod; the root ConstraintLayout is slot 0.
 */
public class TvFavoriteVodBindingImpl extends TvFavoriteVodBinding  {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.category_grid, 1);
        sViewsWithIds.put(com.normedex.tyt.R.id.content_grid, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.tips_icon, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.progress_bar, 4);
        sViewsWithIds.put(com.normedex.tyt.R.id.error_view, 5);
        sViewsWithIds.put(com.normedex.tyt.R.id.message_view, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long dirtyFlags = -1L;

    public TvFavoriteVodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TvFavoriteVodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.normedex.lib.tv.leanback.TVHorizontalGridView) bindings[1]
            , (com.normedex.lib.tv.leanback.TVVerticalGridView) bindings[2]
            , (com.normedex.tyt.tv.widget.TvWidgetTipsIcon) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
