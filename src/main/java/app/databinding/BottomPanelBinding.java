package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The VOD player bottom panel: the programme title, its description and the media controller (seek bar).
 */
public abstract class BottomPanelBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView descriptionText;

    @NonNull
    public final com.normedex.tyt.tv.widget.TvWidgetMediaControllerV2 mediaController;

    protected BottomPanelBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.TextView titleText
        , @NonNull android.widget.TextView descriptionText
        , @NonNull com.normedex.tyt.tv.widget.TvWidgetMediaControllerV2 mediaController
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.mediaController = mediaController;
    }
}
