/*
 * Holds the views of a player layout as fifteen public final fields. They cover the player and ads
 * player view, a poster image, a delay progress bar, exit-confirm and R18 dialog views, and top
 * and bottom ConstraintLayouts with a title, close button and divider. The rest are a toolbar,
 * play-next views and the nested BottomPanelBinding of an included layout. It stores references
 * only: PlayerWithPanelBinding finds the views, builds the nested binding and passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.normedex.lib.liads.LiAdsPlayerView;
import com.normedex.lib.tv.utils.LiTVStupidDelayProgressBar;
import com.normedex.tyt.tv.page.TvLayoutStupidExitConfirm;
import com.normedex.tyt.tv.page.player.vod.TvLayoutPlayNext;
import com.normedex.tyt.tv.page.player.vod.TvLayoutPlayNextCompletedBackground;
import com.normedex.tyt.tv.page.player.vod.TvR18DialogView;
import com.normedex.tyt.tv.widget.TvWidgetToolbar;

public abstract class PlayerLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TvLayoutStupidExitConfirm exitConfirm;
    @NonNull
    public final LiAdsPlayerView adsPlayerView;
    @NonNull
    public final com.normedex.tyt.player.LiTVPlayer player;
    @NonNull
    public final ImageView posterImage;
    @NonNull
    public final LiTVStupidDelayProgressBar progressBar;
    @NonNull
    public final TvR18DialogView r18Dialog;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ConstraintLayout topPanel;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout bottomPanel;
    @NonNull
    public final TvWidgetToolbar toolbar;
    @NonNull
    public final TvLayoutPlayNext playNext;
    @NonNull
    public final TvLayoutPlayNextCompletedBackground completedBackground;
    /**
     * This field is a binding, not a view. The included panel keeps its own dirty state, so a
     * subclass must invalidate it, execute it and give it a lifecycle owner alongside this one, as
     * PlayerWithPanelBinding does.
     */
    @NonNull
    public final BottomPanelBinding bottomPanelBinding;

    /**
     * topPanel and bottomPanel are both ConstraintLayout, and posterImage and closeButton are both
     * ImageView, so argument order matters. PlayerWithPanelBinding passes the root as bottomPanel.
     */
    protected PlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TvLayoutStupidExitConfirm exitConfirm, LiAdsPlayerView adsPlayerView, com.normedex.tyt.player.LiTVPlayer player, ImageView posterImage, LiTVStupidDelayProgressBar progressBar, TvR18DialogView r18Dialog, View divider, ImageView closeButton, ConstraintLayout topPanel, TextView titleText, ConstraintLayout bottomPanel, TvWidgetToolbar toolbar, TvLayoutPlayNext playNext, TvLayoutPlayNextCompletedBackground completedBackground, BottomPanelBinding bottomPanelBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.exitConfirm = exitConfirm;
        this.adsPlayerView = adsPlayerView;
        this.player = player;
        this.posterImage = posterImage;
        this.progressBar = progressBar;
        this.r18Dialog = r18Dialog;
        this.divider = divider;
        this.closeButton = closeButton;
        this.topPanel = topPanel;
        this.titleText = titleText;
        this.bottomPanel = bottomPanel;
        this.toolbar = toolbar;
        this.playNext = playNext;
        this.completedBackground = completedBackground;
        this.bottomPanelBinding = bottomPanelBinding;
    }
}
