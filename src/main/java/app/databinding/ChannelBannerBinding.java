/*
 * Holds the ten views of one layout as public final fields: player, ads player view, banner,
 * lineup, schedule description, vertical grid panel, an image, a channel name text, a loading bar
 * and the root ConstraintLayout. A subclass resolves the views from the inflated tree and passes
 * them to the constructor. The constructor forwards the binding component, root view and
 * observed-field count to ViewDataBinding and only stores the rest.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.normedex.lib.liads.LiAdsPlayerView;
import com.normedex.tyt.player.LiTVPlayer;
import com.normedex.tyt.tv.widget.TvLayoutChBanner;
import com.normedex.tyt.tv.widget.TvLayoutChLineup;
import com.normedex.tyt.tv.widget.TvLayoutVerticalGridPanel;
import com.normedex.tyt.tv.widget.TvWidgetChScheduleDescription;

public abstract class ChannelBannerBinding extends ViewDataBinding {
    @NonNull
    public final TvLayoutChBanner banner;
    @NonNull
    public final TvWidgetChScheduleDescription description;
    @NonNull
    public final LiAdsPlayerView adsPlayerView;
    @NonNull
    public final TvLayoutChLineup lineup;
    @NonNull
    public final LiTVPlayer player;
    @NonNull
    public final ImageView messageCard;
    @NonNull
    public final TextView channelName;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final TvLayoutVerticalGridPanel gridPanel;
    @NonNull
    public final ConstraintLayout root;

    /**
     * Argument order must match the subclass call; ChannelLineupBinding, for instance, passes slot
     * 5 as banner, slot 1 as player and slot 0 as root.
     */
    protected ChannelBannerBinding(Object _bindingComponent, View _root, int _localFieldCount, TvLayoutChBanner banner, TvWidgetChScheduleDescription description, LiAdsPlayerView adsPlayerView, TvLayoutChLineup lineup, LiTVPlayer player, ImageView messageCard, TextView channelName, ProgressBar loadingBar, TvLayoutVerticalGridPanel gridPanel, ConstraintLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.description = description;
        this.adsPlayerView = adsPlayerView;
        this.lineup = lineup;
        this.player = player;
        this.messageCard = messageCard;
        this.channelName = channelName;
        this.loadingBar = loadingBar;
        this.gridPanel = gridPanel;
        this.root = root;
    }
}
