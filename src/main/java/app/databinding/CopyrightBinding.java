package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The copyright page: a web view in a scroll view.
 */
public abstract class CopyrightBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ScrollView scrollView;

    @NonNull
    public final android.webkit.WebView webView;

    protected CopyrightBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.ScrollView scrollView
        , @NonNull android.webkit.WebView webView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.webView = webView;
    }

    @NonNull
    public static CopyrightBinding inflateCopyright(@NonNull android.view.LayoutInflater inflater) {
        return inflateCopyrightWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CopyrightBinding inflateCopyrightWithComponent(@NonNull android.view.LayoutInflater inflater
        , @Nullable Object bindingComponent) {
        return (CopyrightBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater
                , com.normedex.tyt.R.layout.tv_fragment_setting_copyright
                    , null, false, bindingComponent);
    }
}
