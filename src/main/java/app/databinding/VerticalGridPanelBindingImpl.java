package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds VerticalGridPanelBinding's views from tv_layout_ch_lineup; the root ConstraintLayout is slot 0.
 */
public class VerticalGridPanelBindingImpl extends VerticalGridPanelBinding  {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_layout_ch_lineup_category, 1);
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_layout_ch_lineup_lineup, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_layout_ch_lineup_progress, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_layout_ch_lineup_schedule_background, 4);
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_layout_ch_lineup_schedule, 5);
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_layout_ch_lineup_indicator, 6);
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_layout_ch_lineup_hint, 7);
        sViewsWithIds.put(com.normedex.tyt.R.id.tv_layout_ch_lineup_lineup_empty_text, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public VerticalGridPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View[] root) {
        this(bindingComponent, root[0], mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public VerticalGridPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VerticalGridPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.normedex.tyt.tv.widget.TvLayoutVerticalGridPanel) bindings[1]
            , (com.normedex.tyt.tv.widget.TvLayoutVerticalGridPanel) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.view.View) bindings[4]
            , (com.normedex.tyt.tv.widget.TvLayoutChSchedulePanel) bindings[5]
            , (com.normedex.tyt.tv.widget.TvLayoutChLineupIndicator) bindings[6]
            , (com.normedex.tyt.tv.widget.TvLayoutChLineupIndicator) bindings[7]
            , (android.widget.TextView) bindings[8]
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
