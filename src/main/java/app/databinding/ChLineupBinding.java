package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The lineup pane of the channel lineup (v2): its title, the channel list, and loading and empty views.
 */
public abstract class ChLineupBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView lineupTitle;

    @NonNull
    public final com.normedex.lib.tv.widget.TvLiTVProudPageView lineupList;

    @NonNull
    public final android.widget.ProgressBar lineupLoading;

    @NonNull
    public final android.widget.TextView lineupEmpty;

    protected ChLineupBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.TextView lineupTitle
        , @NonNull com.normedex.lib.tv.widget.TvLiTVProudPageView lineupList
        , @NonNull android.widget.ProgressBar lineupLoading
        , @NonNull android.widget.TextView lineupEmpty
    ) {
        super(bindingComponent, root, localFieldCount);
        this.lineupTitle = lineupTitle;
        this.lineupList = lineupList;
        this.lineupLoading = lineupLoading;
        this.lineupEmpty = lineupEmpty;
    }
}
