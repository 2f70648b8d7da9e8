/*
 * Binds a layout whose root includes three panel layouts and holds two indicator views, and keeps
 * the nested panel bindings in step with this one. The static tables tell mapBindings where each
 * view lands in a six-slot array. The private constructor casts those slots into the base-class
 * fields, registers the panels as contained bindings and schedules a first bind. The layout has no
 * variables of its own: invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings
 * each pass the call on to all three panels, and a single long of dirty bits, guarded by
 * synchronized(this), records pending work.
 */
package app.databinding;

import android.view.View;

import com.normedex.tyt.tv.R;

public class ChLineupPanelBinding extends ChLineupIndicatorBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots are used: slot 0 is the root, slots 1 to 3 are the included panels and slots 4
        // and 5 are the indicators. setIncludes on view 0 places the cat, lineup and schedule
        // layouts, in that order, into slots 1, 2 and 3, with their layout resource ids listed in
        // the same order.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"tv_layout_ch_lineup_v2_panel_cat", "tv_layout_ch_lineup_v2_panel_lineup", "tv_layout_ch_lineup_v2_panel_schedule"},
            new int[] {1, 2, 3},
            new int[] {com.normedex.tyt.tv.R.layout.tv_layout_ch_lineup_v2_panel_cat, com.normedex.tyt.tv.R.layout.tv_layout_ch_lineup_v2_panel_lineup, com.normedex.tyt.tv.R.layout.tv_layout_ch_lineup_v2_panel_schedule});
        // These views are found by id. Each id maps to the slot the constructor reads, so
        // indicator_first lands in bindings[4] and indicator_second in bindings[5].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.indicator_first, 4);
        sViewsWithIds.put(R.id.indicator_second, 5);
    }

    public ChLineupPanelBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings builds the slot array before the private constructor runs, so that
        // constructor can cast entries while passing them to super.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ChLineupPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 matches the three local field ids, 0 to 2, that onFieldChange
        // handles.
        super(bindingComponent, root, 3
            , (com.normedex.tyt.tv.widget.TvLayoutChLineupIndicator) bindings[4]
            , (com.normedex.tyt.tv.widget.TvLayoutChLineupIndicator) bindings[5]
            , (app.databinding.ChCategoryBinding) bindings[1]
            , (app.databinding.ChLineupBinding) bindings[2]
            , (app.databinding.ChScheduleBinding) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // This step must follow super, because it reads the panel fields that super has just
        // stored, and it marks each panel as contained in this binding.
        setContainedBinding(this.catPanel);
        setContainedBinding(this.lineupPanel);
        setContainedBinding(this.schedulePanel);
        // The root's plain tag is cleared once the root is mapped, and setRootTag then attaches
        // this binding to the root. invalidateAll runs last, so the first rebind is requested only
        // after the panels are registered.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are overwritten rather than ORed, which leaves only the 0x8 bit set.
                // hasPendingBindings then stays true until executeBindings clears it.
                mDirtyFlags = 0x8L;
        }
        // The panels are invalidated after the lock is released, and a single rebind is then
        // requested for this binding.
        catPanel.invalidateAll();
        lineupPanel.invalidateAll();
        schedulePanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding has any dirty bit set or if any panel reports
            // pending work. The checks stop at the first true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (catPanel.hasPendingBindings()) {
            return true;
        }
        if (lineupPanel.hasPendingBindings()) {
            return true;
        }
        if (schedulePanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
            // No variable is stored: every id is accepted and its value is dropped, so a true
            // result does not mean anything was bound.
            return true;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner, null included, goes to each panel, so the nested bindings follow this
        // binding's lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        catPanel.setLifecycleOwner(lifecycleOwner);
        lineupPanel.setLifecycleOwner(lifecycleOwner);
        schedulePanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by local field id: 0 marks the lineup panel with 0x1, 1 marks the
        // category panel with 0x2, and 2 marks the schedule panel with 0x4. Any other id returns
        // false and leaves the flags alone.
        switch (localFieldId) {
            case 0 :
                return onLineupChanged((app.databinding.ChLineupBinding) object, fieldId);
            case 1 :
                return onCategoryChanged((app.databinding.ChCategoryBinding) object, fieldId);
            case 2 :
                return onScheduleChanged((app.databinding.ChScheduleBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 means all properties changed
    private boolean onLineupChanged(app.databinding.ChLineupBinding LineupPanel, int fieldId) {
        // Only fieldId 0 sets a bit and returns true. A change to one specific property of the
        // panel is reported as unhandled and leaves the flags untouched; the same holds in the two
        // handlers below.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCategoryChanged(app.databinding.ChCategoryBinding CatPanel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onScheduleChanged(app.databinding.ChScheduleBinding SchedulePanel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared without being read, because every pass does the same work:
            // each panel runs its pending bindings in the order category, lineup, schedule.
            mDirtyFlags = 0;
        }
        executeBindingsOn(catPanel);
        executeBindingsOn(lineupPanel);
        executeBindingsOn(schedulePanel);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: lineupPanel
        0x2L: catPanel
        0x4L: schedulePanel
        0x8L: null
    flag mapping end*/
}
