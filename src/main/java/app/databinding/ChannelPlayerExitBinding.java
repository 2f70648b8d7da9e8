package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.tv.page.TvLayoutStupidExitConfirm;
import com.normedex.tyt.tv.page.player.channel.TvLayoutChannelPlayer;

/**
 * A channel player view with an exit confirm layout, inside a constraint root. All references are
 * final and set once.
 */
public abstract class ChannelPlayerExitBinding extends ViewDataBinding {
  public final TvLayoutChannelPlayer playerView;

  public final TvLayoutStupidExitConfirm exitConfirm;

  public final ConstraintLayout rootLayout;

  protected ChannelPlayerExitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TvLayoutChannelPlayer playerView, TvLayoutStupidExitConfirm exitConfirm,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
    this.exitConfirm = exitConfirm;
    this.rootLayout = rootLayout;
  }
}
