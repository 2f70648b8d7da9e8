package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.normedex.lib.tv.widget.TvLiTVProudPageView;

/**
 * The schedule pane of the channel lineup (v2) as its host reads it: title, list, loading and empty views.
 */
public abstract class ChScheduleBinding extends ViewDataBinding {
    @NonNull
    public final TextView scheduleEmpty;

    @NonNull
    public final TvLiTVProudPageView scheduleList;

    @NonNull
    public final TextView scheduleTitle;

    @NonNull
    public final ProgressBar scheduleLoading;

    protected ChScheduleBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
            @NonNull TextView scheduleEmpty, @NonNull TvLiTVProudPageView scheduleList,
            @NonNull TextView scheduleTitle, @NonNull ProgressBar scheduleLoading) {
        super(bindingComponent, root, localFieldCount);
        this.scheduleEmpty = scheduleEmpty;
        this.scheduleList = scheduleList;
        this.scheduleTitle = scheduleTitle;
        this.scheduleLoading = scheduleLoading;
    }
}
