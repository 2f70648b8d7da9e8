/*
 * Abstract binding for a row header layout that wraps a leanback RowHeaderView with extra texts,
 * images and a button under a ConstraintLayout root. The protected constructor stores the nine
 * views its subclass passes in. The fields never change after that, so callers read them directly
 * instead of searching the tree.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.RowHeaderView;

public abstract class RowHeaderBinding extends ViewDataBinding {
  public final RowHeaderView headerView;

  public final TextView thirdLineText;

  public final TextView firstLineText;

  public final TextView secondLineText;

  public final ImageView logoImage;

  public final TextView badgeText;

  public final ImageView bannerImage;

  public final Button actionButton;

  public final ConstraintLayout rootLayout;

  protected RowHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RowHeaderView headerView, TextView thirdLineText, TextView firstLineText, TextView secondLineText,
      ImageView logoImage, TextView badgeText, ImageView bannerImage, Button actionButton,
      ConstraintLayout rootLayout) {
    // Parameter order here must match the order in which the subclass passes its cast slots;
    // otherwise views land in the wrong fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.thirdLineText = thirdLineText;
    this.firstLineText = firstLineText;
    this.secondLineText = secondLineText;
    this.logoImage = logoImage;
    this.badgeText = badgeText;
    this.bannerImage = bannerImage;
    this.actionButton = actionButton;
    this.rootLayout = rootLayout;
  }
}
