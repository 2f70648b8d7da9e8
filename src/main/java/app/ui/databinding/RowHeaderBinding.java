/*
 * Abstract binding for a row header layout holding a leanback RowHeaderView, a TextView title, an
 * ImageView icon and a Button, exposed as final fields that the Impl subclass fills from mapped
 * slots.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.RowHeaderView;

public abstract class RowHeaderBinding extends ViewDataBinding {
  public final RowHeaderView header;

  public final TextView title;

  public final ImageView icon;

  public final Button button;

  protected RowHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RowHeaderView header, TextView title, ImageView icon, Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.title = title;
    this.icon = icon;
    this.button = button;
  }
}
