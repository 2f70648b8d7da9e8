package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The live channel page (v2): the content player under the lineup, banner and settings panel, the channel title and the key hint.
 */
public abstract class ChannelPlayerBaseBinding extends ViewDataBinding {
    @NonNull
    public final com.normedex.lib.channel.ChannelPlayerView contentPlayer;

    @NonNull
    public final com.normedex.tyt.tv.page.player.ch.v2.TvLayoutChLineupV2 viewLineup;

    @NonNull
    public final com.normedex.tyt.tv.page.player.ch.v2.TvLayoutChBannerV2 viewChannelNotifyBanner;

    @NonNull
    public final com.normedex.tyt.tv.page.player.ch.v2.TvLayoutChSettingPanelV2 tvChSettingPanelV2;

    @NonNull
    public final android.widget.TextView tvChTitle;

    @NonNull
    public final android.widget.TextView tvKeyHint;

    @NonNull
    public final android.view.View viewLineupSettingV2;

    protected ChannelPlayerBaseBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull com.normedex.lib.channel.ChannelPlayerView contentPlayer
        , @NonNull com.normedex.tyt.tv.page.player.ch.v2.TvLayoutChLineupV2 viewLineup
        , @NonNull com.normedex.tyt.tv.page.player.ch.v2.TvLayoutChBannerV2 viewChannelNotifyBanner
        , @NonNull com.normedex.tyt.tv.page.player.ch.v2.TvLayoutChSettingPanelV2 tvChSettingPanelV2
        , @NonNull android.widget.TextView tvChTitle
        , @NonNull android.widget.TextView tvKeyHint
        , @NonNull android.view.View viewLineupSettingV2
    ) {
        super(bindingComponent, root, localFieldCount);
        this.contentPlayer = contentPlayer;
        this.viewLineup = viewLineup;
        this.viewChannelNotifyBanner = viewChannelNotifyBanner;
        this.tvChSettingPanelV2 = tvChSettingPanelV2;
        this.tvChTitle = tvChTitle;
        this.tvKeyHint = tvKeyHint;
        this.viewLineupSettingV2 = viewLineupSettingV2;
    }

    @NonNull
    public static ChannelPlayerBaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return (ChannelPlayerBaseBinding)ViewDataBinding.inflateInternal(inflater, com.normedex.tyt.R.layout.tv_fragment_channel_player_v2, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
