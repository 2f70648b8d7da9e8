package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Channel banner: channel number and name, the current program with its progress and times, the clock and the menu buttons.
 */
public abstract class ChannelBannerMenuBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View channelInfoView;

    @NonNull
    public final android.widget.TextView channelNumberText;

    @NonNull
    public final android.widget.TextView channelNameText;

    @NonNull
    public final android.view.View scheduleInfoView;

    @NonNull
    public final android.widget.TextView programTitleText;

    @NonNull
    public final android.widget.ProgressBar programProgress;

    @NonNull
    public final android.widget.TextView startTimeText;

    @NonNull
    public final android.widget.TextView endTimeText;

    @NonNull
    public final android.widget.TextView clockText;

    @NonNull
    public final android.widget.ImageView prevButton;

    @NonNull
    public final android.widget.ImageView nextButton;

    @NonNull
    public final android.widget.ImageView favoriteButton;

    @NonNull
    public final android.widget.ImageView infoButton;

    @NonNull
    public final android.widget.ImageView expandMenuButton;

    protected ChannelBannerMenuBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.view.View channelInfoView
        , @NonNull android.widget.TextView channelNumberText
        , @NonNull android.widget.TextView channelNameText
        , @NonNull android.view.View scheduleInfoView
        , @NonNull android.widget.TextView programTitleText
        , @NonNull android.widget.ProgressBar programProgress
        , @NonNull android.widget.TextView startTimeText
        , @NonNull android.widget.TextView endTimeText
        , @NonNull android.widget.TextView clockText
        , @NonNull android.widget.ImageView prevButton
        , @NonNull android.widget.ImageView nextButton
        , @NonNull android.widget.ImageView favoriteButton
        , @NonNull android.widget.ImageView infoButton
        , @NonNull android.widget.ImageView expandMenuButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.channelInfoView = channelInfoView;
        this.channelNumberText = channelNumberText;
        this.channelNameText = channelNameText;
        this.scheduleInfoView = scheduleInfoView;
        this.programTitleText = programTitleText;
        this.programProgress = programProgress;
        this.startTimeText = startTimeText;
        this.endTimeText = endTimeText;
        this.clockText = clockText;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.favoriteButton = favoriteButton;
        this.infoButton = infoButton;
        this.expandMenuButton = expandMenuButton;
    }
}
