/*
 * Holds a LinearLayout between two ViewStubProxy fields. A proxy's view exists only after its stub
 * is inflated, so callers reach those views through the proxy, not a direct reference.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class StubContainerBinding extends ViewDataBinding {
    @NonNull
    public final ViewStubProxy stubHeader;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ViewStubProxy stubFooter;

    protected StubContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewStubProxy stubHeader, LinearLayout contentLayout, ViewStubProxy stubFooter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stubHeader = stubHeader;
        this.contentLayout = contentLayout;
        this.stubFooter = stubFooter;
    }
}
