/*
 * Abstract binding for a list item consisting of a LinearLayout container and a TextView title,
 * given as final fields that the Impl subclass sets.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LinearItemBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final TextView title;

  protected LinearItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.title = title;
  }
}
