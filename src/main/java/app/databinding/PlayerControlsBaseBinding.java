package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Player controls: poster, icon, titles, the seek bar with its times and the preview thumbnail row.
 */
public abstract class PlayerControlsBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View controlsLayout;

    @NonNull
    public final android.widget.ImageView posterImage;

    @NonNull
    public final android.widget.ImageView iconImage;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView subtitleText;

    @NonNull
    public final android.widget.SeekBar progressSeek;

    @NonNull
    public final android.widget.TextView timeText;

    @NonNull
    public final android.widget.TextView durationText;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVHorizontalGridView channelGrid;

    protected PlayerControlsBaseBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.view.View controlsLayout
        , @NonNull android.widget.ImageView posterImage
        , @NonNull android.widget.ImageView iconImage
        , @NonNull android.widget.TextView titleText
        , @NonNull android.widget.TextView subtitleText
        , @NonNull android.widget.SeekBar progressSeek
        , @NonNull android.widget.TextView timeText
        , @NonNull android.widget.TextView durationText
        , @NonNull com.normedex.lib.tv.leanback.TVHorizontalGridView channelGrid
    ) {
        super(bindingComponent, root, localFieldCount);
        this.controlsLayout = controlsLayout;
        this.posterImage = posterImage;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.progressSeek = progressSeek;
        this.timeText = timeText;
        this.durationText = durationText;
        this.channelGrid = channelGrid;
    }
}
