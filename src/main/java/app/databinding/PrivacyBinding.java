package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The privacy page: a web view in a scroll view.
 */
public abstract class PrivacyBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ScrollView scrollView;

    @NonNull
    public final android.webkit.WebView webView;

    protected PrivacyBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.ScrollView scrollView
        , @NonNull android.webkit.WebView webView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.webView = webView;
    }

    @NonNull
    public static PrivacyBinding inflatePrivacy(@NonNull android.view.LayoutInflater inflater) {
        return inflatePrivacyWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PrivacyBinding inflatePrivacyWithComponent(@NonNull android.view.LayoutInflater inflater
        , @Nullable Object bindingComponent) {
        return (PrivacyBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater
                , com.normedex.tyt.R.layout.tv_fragment_setting_privacy
                    , null, false, bindingComponent);
    }
}
