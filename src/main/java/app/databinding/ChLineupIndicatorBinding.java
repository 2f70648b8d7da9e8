/*
 * Groups the views of a layout that holds two TvLayoutChLineupIndicator views and three nested
 * panel bindings for category, lineup and schedule under a ConstraintLayout root.
 * ChLineupPanelBinding extends it and fills every field from the slots that mapBindings returns.
 * The panels are themselves ViewDataBinding objects, so work done on the parent must be passed on
 * to them.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.tv.widget.TvLayoutChLineupIndicator;

public abstract class ChLineupIndicatorBinding extends ViewDataBinding {

    public final TvLayoutChLineupIndicator indicatorFirst;
    public final TvLayoutChLineupIndicator indicatorSecond;
    /**
     * These three are bindings rather than views. Each keeps its own dirty state, and the subclass
     * forwards invalidation, the lifecycle owner and execution to each one.
     */
    public final ChCategoryBinding catPanel;
    public final ChLineupBinding lineupPanel;
    public final ChScheduleBinding schedulePanel;
    public final ConstraintLayout rootLayout;

    protected ChLineupIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount, TvLayoutChLineupIndicator indicatorFirst, TvLayoutChLineupIndicator indicatorSecond, ChCategoryBinding catPanel, ChLineupBinding lineupPanel, ChScheduleBinding schedulePanel, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorFirst = indicatorFirst;
        this.indicatorSecond = indicatorSecond;
        this.catPanel = catPanel;
        this.lineupPanel = lineupPanel;
        this.schedulePanel = schedulePanel;
        this.rootLayout = rootLayout;
    }
}
