/*
 * Abstract binding for a layout that holds an ad player view and an image, each exposed as a final
 * field. The static inflate methods hand the layout to the data binding library, which builds the
 * concrete subclass instance that is returned.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.normedex.lib.liads.LiAdsPlayerView;

public abstract class AdsPlayerBinding extends ViewDataBinding {
  public final LiAdsPlayerView tvFragmentWelcomeAdPlayer;

  public final ImageView adsImage;

  protected AdsPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LiAdsPlayerView adsPlayer, ImageView adsImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFragmentWelcomeAdPlayer = adsPlayer;
    this.adsImage = adsImage;
  }

  public static AdsPlayerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AdsPlayerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Passes the fixed layout id and the caller's component to inflateInternal. The cast holds
    // only if the library maps that id to a subclass of this type.
    return (AdsPlayerBinding)ViewDataBinding.inflateInternal(inflater, 2131624162, root, attachToRoot, component);
  }
}
