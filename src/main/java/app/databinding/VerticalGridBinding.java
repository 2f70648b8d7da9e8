/*
 * Abstract binding for a layout with a vertical grid, an image, a progress bar and a text view
 * under a ConstraintLayout root. The constructor stores the five views once. The two static
 * inflate methods hand the layout to the data binding library, which returns the concrete
 * subclass; the three-argument form uses the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.normedex.lib.tv.leanback.TVVerticalGridView;

public abstract class VerticalGridBinding extends ViewDataBinding {
  public final ImageView imageView;

  public final ProgressBar progressBar;

  public final TextView textView;

  public final TVVerticalGridView gridView;

  public final ConstraintLayout layout;

  protected VerticalGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ProgressBar progressBar, TextView textView,
      TVVerticalGridView gridView, ConstraintLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.textView = textView;
    this.gridView = gridView;
    this.layout = layout;
  }

  public static VerticalGridBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static VerticalGridBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot,
      Object component) {
    // Passes the fixed layout id and the caller's component. The cast relies on the library
    // producing a subclass of this type for that id.
    return (VerticalGridBinding)ViewDataBinding.inflateInternal(inflater, 2131624161, root, attachToRoot, component);
  }
}
