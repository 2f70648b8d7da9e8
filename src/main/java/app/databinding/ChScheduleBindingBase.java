package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.normedex.lib.tv.widget.TvLiTVProudPageView;
import com.normedex.tyt.tv.widget.TvWidgetChScheduleItemV2;

/**
 * The schedule pane's views from tv_layout_ch_lineup_v2_panel_schedule: the up and down arrows, the
 * seven schedule rows and the root, beside the list, title, loading and empty views of ChScheduleBinding.
 */
public abstract class ChScheduleBindingBase extends ChScheduleBinding {
    @NonNull
    public final ImageView arrowDown;

    @NonNull
    public final ImageView arrowUp;

    @NonNull
    public final TvWidgetChScheduleItemV2 scheduleItemFirst;

    @NonNull
    public final TvWidgetChScheduleItemV2 scheduleItemSecond;

    @NonNull
    public final TvWidgetChScheduleItemV2 scheduleItemThird;

    @NonNull
    public final TvWidgetChScheduleItemV2 scheduleItemFourth;

    @NonNull
    public final TvWidgetChScheduleItemV2 scheduleItemFifth;

    @NonNull
    public final TvWidgetChScheduleItemV2 scheduleItemSixth;

    @NonNull
    public final TvWidgetChScheduleItemV2 scheduleItemSeventh;

    @NonNull
    public final ConstraintLayout root;

    protected ChScheduleBindingBase(@Nullable Object bindingComponent, @NonNull View rootView, int localFieldCount,
            ImageView arrowDown, ImageView arrowUp, TextView scheduleEmpty,
            TvWidgetChScheduleItemV2 scheduleItemFirst, TvWidgetChScheduleItemV2 scheduleItemSecond,
            TvWidgetChScheduleItemV2 scheduleItemThird, TvWidgetChScheduleItemV2 scheduleItemFourth,
            TvWidgetChScheduleItemV2 scheduleItemFifth, TvWidgetChScheduleItemV2 scheduleItemSixth,
            TvWidgetChScheduleItemV2 scheduleItemSeventh, TvLiTVProudPageView scheduleList,
            ConstraintLayout root, TextView scheduleTitle, ProgressBar scheduleLoading) {
        super(bindingComponent, rootView, localFieldCount, scheduleEmpty, scheduleList, scheduleTitle, scheduleLoading);
        this.arrowDown = arrowDown;
        this.arrowUp = arrowUp;
        this.scheduleItemFirst = scheduleItemFirst;
        this.scheduleItemSecond = scheduleItemSecond;
        this.scheduleItemThird = scheduleItemThird;
        this.scheduleItemFourth = scheduleItemFourth;
        this.scheduleItemFifth = scheduleItemFifth;
        this.scheduleItemSixth = scheduleItemSixth;
        this.scheduleItemSeventh = scheduleItemSeventh;
        this.root = root;
    }
}
