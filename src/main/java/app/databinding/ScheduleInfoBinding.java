package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Schedule row: the program title with its start time, the press-OK prompt with its icon, and a divider.
 */
public abstract class ScheduleInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View divider;

    @NonNull
    public final android.widget.TextView timeText;

    @NonNull
    public final android.widget.TextView descText;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.ImageView iconImage;

    protected ScheduleInfoBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.view.View divider
        , @NonNull android.widget.TextView timeText
        , @NonNull android.widget.TextView descText
        , @NonNull android.widget.TextView titleText
        , @NonNull android.widget.ImageView iconImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.timeText = timeText;
        this.descText = descText;
        this.titleText = titleText;
        this.iconImage = iconImage;
    }
}
