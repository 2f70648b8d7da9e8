package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import databinding.TvappUiPlayNextCompletedBackgroundBinding;

/**
 * Binds TvappUiPlayNextCompletedBackgroundBinding's views; the root ConstraintLayout is slot 0.
 */
public class TvLayoutPlayNextCompletedBackgroundBinding extends TvappUiPlayNextCompletedBackgroundBinding  {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.poster_background_image, 1);
        sViewsWithIds.put(com.normedex.tyt.R.id.horizontal_poster_image, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.vertical_poster_image, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.title_text, 4);
        sViewsWithIds.put(com.normedex.tyt.R.id.description_text, 5);
        sViewsWithIds.put(com.normedex.tyt.R.id.info_text, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public TvLayoutPlayNextCompletedBackgroundBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TvLayoutPlayNextCompletedBackgroundBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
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
