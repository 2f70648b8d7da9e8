/*
 * Abstract binding holding an ImageView, a ConstraintLayout, a ScrollView and a WebView from one
 * layout as public final fields. Instances come from the two static inflate methods, the shorter
 * one forwarding with the default binding component. The protected constructor stores the views
 * after ViewDataBinding is set up.
 */
package app.databinding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewScrollBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.webkit.WebView webView;

    protected WebViewScrollBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.ImageView imageView
        , @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , @NonNull android.widget.ScrollView scrollView
        , @NonNull android.webkit.WebView webView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.webView = webView;
    }

	@NonNull
    public static WebViewScrollBinding inflateWebView(@NonNull LayoutInflater inflater) {
        // Uses the component DataBindingUtil currently holds as default.
        return inflateWebViewWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
	@NonNull
    public static WebViewScrollBinding inflateWebViewWithComponent(@NonNull LayoutInflater inflater
        , @Nullable Object bindingComponent) {
        // Inflates without a parent and without attaching, so the caller must place the root; the
        // cast assumes the layout produces a WebViewScrollBinding.
        return (WebViewScrollBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater
                , 2131624159
                    , null, false, bindingComponent);
    }
}
