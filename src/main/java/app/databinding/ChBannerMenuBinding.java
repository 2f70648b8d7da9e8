/*
 * Abstract binding that keeps final references to the views of a channel banner menu layout, so
 * callers can reach them without lookups. The protected constructor only stores what it is handed.
 * A generated subclass resolves each view from the inflated tree and passes it in, so every
 * field's value depends on that subclass's argument order.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.tv.widget.TvWidgetChBannerMenuIcon;

public abstract class ChBannerMenuBinding extends ViewDataBinding {
  public final TextView titleText;

  public final TextView descText;

  public final ImageView iconImage;

  public final TextView nameText;

  public final TextView timeText;

  public final LinearLayout buttonRow;

  /**
   * The five icon widgets are separate fields rather than a list, so code that addresses an icon
   * by position must pick the matching field.
   */
  public final TvWidgetChBannerMenuIcon firstMenuIcon;

  public final TvWidgetChBannerMenuIcon secondMenuIcon;

  public final TvWidgetChBannerMenuIcon thirdMenuIcon;

  public final TvWidgetChBannerMenuIcon fourthMenuIcon;

  public final TvWidgetChBannerMenuIcon fifthMenuIcon;

  public final TextView counterText;

  public final SeekBar seekBar;

  public final TextView durationText;

  public final ConstraintLayout rootLayout;

  protected ChBannerMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView descText, ImageView iconImage, TextView nameText,
      TextView timeText, LinearLayout buttonRow, TvWidgetChBannerMenuIcon firstMenuIcon,
      TvWidgetChBannerMenuIcon secondMenuIcon, TvWidgetChBannerMenuIcon thirdMenuIcon,
      TvWidgetChBannerMenuIcon fourthMenuIcon, TvWidgetChBannerMenuIcon fifthMenuIcon, TextView counterText,
      SeekBar seekBar, TextView durationText, ConstraintLayout rootLayout) {
    // Fields are final and set only here, so each reference stays the same view for the lifetime
    // of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.descText = descText;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.timeText = timeText;
    this.buttonRow = buttonRow;
    this.firstMenuIcon = firstMenuIcon;
    this.secondMenuIcon = secondMenuIcon;
    this.thirdMenuIcon = thirdMenuIcon;
    this.fourthMenuIcon = fourthMenuIcon;
    this.fifthMenuIcon = fifthMenuIcon;
    this.counterText = counterText;
    this.seekBar = seekBar;
    this.durationText = durationText;
    this.rootLayout = rootLayout;
  }
}
