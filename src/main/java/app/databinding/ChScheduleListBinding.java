/*
 * Maps a 14-slot view tree into ChScheduleBindingBase: a root ConstraintLayout, seven
 * TvWidgetChScheduleItemV2 rows, a TvLiTVProudPageView, two ImageViews, two TextViews and a
 * ProgressBar. The constructor walks the tree once with sViewsWithIds and casts each slot to the
 * field type the base constructor expects, then calls invalidateAll. No variables or observables
 * exist, so the dirty flag only tracks whether a rebind is pending: invalidateAll sets it to 1 and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normedex.lib.tv.widget.TvLiTVProudPageView;
import com.normedex.tyt.tv.widget.TvWidgetChScheduleItemV2;

public class ChScheduleListBinding extends ChScheduleBindingBase {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(2131427967, 1);
        sViewsWithIds.put(2131427432, 2);
        sViewsWithIds.put(2131427961, 3);
        sViewsWithIds.put(2131427754, 4);
        sViewsWithIds.put(2131427755, 5);
        sViewsWithIds.put(2131427756, 6);
        sViewsWithIds.put(2131427757, 7);
        sViewsWithIds.put(2131427758, 8);
        sViewsWithIds.put(2131427759, 9);
        sViewsWithIds.put(2131427760, 10);
        sViewsWithIds.put(2131427431, 11);
        sViewsWithIds.put(2131427993, 12);
        sViewsWithIds.put(2131427607, 13);
    }

    public ChScheduleListBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 14, sIncludes, sViewsWithIds));
    }

    private ChScheduleListBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slot order differs from argument order: slots 4 to 10 feed the seven schedule rows in
        // sequence, slot 3 the page view and slot 12 the ProgressBar. A slot cast to the wrong
        // type throws ClassCastException at construction.
        super(component, root, 0, (ImageView) bindings[11], (ImageView) bindings[2], (TextView) bindings[13],
                (TvWidgetChScheduleItemV2) bindings[4], (TvWidgetChScheduleItemV2) bindings[5],
                (TvWidgetChScheduleItemV2) bindings[6], (TvWidgetChScheduleItemV2) bindings[7],
                (TvWidgetChScheduleItemV2) bindings[8], (TvWidgetChScheduleItemV2) bindings[9],
                (TvWidgetChScheduleItemV2) bindings[10], (TvLiTVProudPageView) bindings[3],
                (ConstraintLayout) bindings[0], (TextView) bindings[1], (ProgressBar) bindings[12]);
        this.root.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }
}
