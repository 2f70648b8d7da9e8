package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * A schedule row (tv_widget_ch_schedule_item): the playing marker, the state icon, the time, the
 * title and the prompt text.
 */
public abstract class ChScheduleHeaderBindingBase extends ViewDataBinding {
    @NonNull
    public final View playingMarker;

    @NonNull
    public final ImageView stateIcon;

    @NonNull
    public final TextView promptText;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView timeText;

    protected ChScheduleHeaderBindingBase(@Nullable Object bindingComponent, @NonNull View rootView, int localFieldCount,
            View playingMarker, ImageView stateIcon, TextView promptText, ConstraintLayout root,
            TextView titleText, TextView timeText) {
        super(bindingComponent, rootView, localFieldCount);
        this.playingMarker = playingMarker;
        this.stateIcon = stateIcon;
        this.promptText = promptText;
        this.root = root;
        this.titleText = titleText;
        this.timeText = timeText;
    }
}
