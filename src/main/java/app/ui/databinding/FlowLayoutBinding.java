/*
 * Abstract binding for a layout made of a ConstraintLayout container, a Flow helper and a TextView
 * label. These views are exposed as final fields, which the Impl subclass fills by casting entries
 * of its mapped view array.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FlowLayoutBinding extends ViewDataBinding {
  public final Flow flow;

  public final ConstraintLayout container;

  public final TextView label;

  protected FlowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Flow flow, ConstraintLayout container, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flow = flow;
    this.container = container;
    this.label = label;
  }
}
