/*
 * Abstract binding for the player page: a LeanbackViewPager, a content view, a
 * TVHorizontalGridView and a ViewStub wrapped in a ViewStubProxy. Its two static inflate methods
 * are the way to build the page. The shorter one supplies the default binding component, and both
 * end in inflateInternal with the playerPage layout id.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.normedex.lib.tv.leanback.LeanbackViewPager;
import com.normedex.lib.tv.leanback.TVHorizontalGridView;

import res.LayoutIds;

public abstract class PlayerPageBinding extends ViewDataBinding {
  public final TVHorizontalGridView gridView;

  public final View content;

  /**
   * The proxy is the access point for the stub's view and for any binding created once the stub is
   * inflated.
   */
  public final ViewStubProxy stub;

  public final LeanbackViewPager viewPager;

  protected PlayerPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TVHorizontalGridView gridView, View content, ViewStubProxy stub,
      LeanbackViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridView = gridView;
    this.content = content;
    this.stub = stub;
    this.viewPager = viewPager;
  }

  /**
   * Hands off to the four-argument overload, using the component from
   * DataBindingUtil.getDefaultComponent.
   */
  public static PlayerPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  public static PlayerPageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // inflateInternal inflates the playerPage layout into parent, attaching only when
    // attachToParent is true, and returns the binding for that layout.
    return ViewDataBinding.<PlayerPageBinding>inflateInternal(inflater, LayoutIds.playerPage, parent, attachToParent, component);
  }
}
