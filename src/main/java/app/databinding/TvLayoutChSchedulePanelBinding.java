package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The schedule panel: a title, the schedule grid, and loading and empty views.
 */
public class TvLayoutChSchedulePanelBinding extends ViewDataBinding  {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.normedex.tyt.R.id.schedule_panel_title, 1);
        sViewsWithIds.put(com.normedex.tyt.R.id.schedule_panel_grid, 2);
        sViewsWithIds.put(com.normedex.tyt.R.id.schedule_panel_progress, 3);
        sViewsWithIds.put(com.normedex.tyt.R.id.schedule_panel_empty, 4);
    }
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.normedex.lib.tv.leanback.TVVerticalGridView scheduleGrid;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView emptyText;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public TvLayoutChSchedulePanelBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TvLayoutChSchedulePanelBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.titleText = (android.widget.TextView) bindings[1];
        this.scheduleGrid = (com.normedex.lib.tv.leanback.TVVerticalGridView) bindings[2];
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.emptyText = (android.widget.TextView) bindings[4];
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
