/*
 * Abstract binding for a tips panel layout that exposes its text views, its ConstraintLayout root
 * and an included tips widget binding. The constructor only stores the views and the nested
 * binding handed in by the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TipsPanelBinding extends ViewDataBinding {
  public final TextView titleText;

  public final TextView messageText;

  public final ConstraintLayout rootLayout;

  public final TextView hintText;

  public final TextView buttonText;

  public final TvWidgetTipsBinding tipsInclude;

  public final TextView footerText;

  protected TipsPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView messageText, ConstraintLayout rootLayout, TextView hintText,
      TextView buttonText, TvWidgetTipsBinding tipsInclude, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.messageText = messageText;
    this.rootLayout = rootLayout;
    this.hintText = hintText;
    this.buttonText = buttonText;
    // The include is held as its own binding rather than as a view, so its views are reached
    // through tipsInclude.
    this.tipsInclude = tipsInclude;
    this.footerText = footerText;
  }
}
