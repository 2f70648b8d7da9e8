package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The channel lineup: category and lineup grids, the schedule panel with its background, a progress bar and two indicator hints.
 */
public abstract class VerticalGridPanelBinding extends ViewDataBinding {
    @NonNull
    public final com.normedex.tyt.tv.widget.TvLayoutVerticalGridPanel tvLayoutChLineupCategory;

    @NonNull
    public final com.normedex.tyt.tv.widget.TvLayoutVerticalGridPanel tvLayoutChLineupLineup;

    @NonNull
    public final android.widget.ProgressBar tvLayoutChLineupProgress;

    @NonNull
    public final android.view.View tvLayoutChLineupScheduleBackground;

    @NonNull
    public final com.normedex.tyt.tv.widget.TvLayoutChSchedulePanel tvLayoutChLineupSchedule;

    @NonNull
    public final com.normedex.tyt.tv.widget.TvLayoutChLineupIndicator tvLayoutChLineupIndicator;

    @NonNull
    public final com.normedex.tyt.tv.widget.TvLayoutChLineupIndicator tvLayoutChLineupHint;

    @NonNull
    public final android.widget.TextView tvLayoutChLineupLineupEmptyText;

    protected VerticalGridPanelBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull com.normedex.tyt.tv.widget.TvLayoutVerticalGridPanel tvLayoutChLineupCategory
        , @NonNull com.normedex.tyt.tv.widget.TvLayoutVerticalGridPanel tvLayoutChLineupLineup
        , @NonNull android.widget.ProgressBar tvLayoutChLineupProgress
        , @NonNull android.view.View tvLayoutChLineupScheduleBackground
        , @NonNull com.normedex.tyt.tv.widget.TvLayoutChSchedulePanel tvLayoutChLineupSchedule
        , @NonNull com.normedex.tyt.tv.widget.TvLayoutChLineupIndicator tvLayoutChLineupIndicator
        , @NonNull com.normedex.tyt.tv.widget.TvLayoutChLineupIndicator tvLayoutChLineupHint
        , @NonNull android.widget.TextView tvLayoutChLineupLineupEmptyText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tvLayoutChLineupCategory = tvLayoutChLineupCategory;
        this.tvLayoutChLineupLineup = tvLayoutChLineupLineup;
        this.tvLayoutChLineupProgress = tvLayoutChLineupProgress;
        this.tvLayoutChLineupScheduleBackground = tvLayoutChLineupScheduleBackground;
        this.tvLayoutChLineupSchedule = tvLayoutChLineupSchedule;
        this.tvLayoutChLineupIndicator = tvLayoutChLineupIndicator;
        this.tvLayoutChLineupHint = tvLayoutChLineupHint;
        this.tvLayoutChLineupLineupEmptyText = tvLayoutChLineupLineupEmptyText;
    }
}
