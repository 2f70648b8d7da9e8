/*
 * Abstract binding for a screen that stacks a channel player layout and an exit confirmation
 * layout inside a ConstraintLayout root. Its constructor only stores the three views handed in by
 * the generated subclass.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.tv.page.TvLayoutStupidExitConfirm;
import com.normedex.tyt.tv.page.player.channel.TvLayoutChannelPlayer;

public abstract class ChannelPlayerExitBinding extends ViewDataBinding {
  public final TvLayoutChannelPlayer playerLayout;

  public final TvLayoutStupidExitConfirm exitConfirmLayout;

  public final ConstraintLayout rootLayout;

  protected ChannelPlayerExitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TvLayoutChannelPlayer playerLayout, TvLayoutStupidExitConfirm exitConfirmLayout,
      ConstraintLayout rootLayout) {
    // Each view is final and assigned once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.playerLayout = playerLayout;
    this.exitConfirmLayout = exitConfirmLayout;
    this.rootLayout = rootLayout;
  }
}
