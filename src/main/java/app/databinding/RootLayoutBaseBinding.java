package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

/**
 * The home page: the side menu panel, the content header (the app logo) over its background, the
 * tab container, and the stub of the QR feedback overlay.
 */
public abstract class RootLayoutBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout menuPanel;

    @NonNull
    public final ImageOnlyBinding contentHeader;

    @NonNull
    public final View contentBackground;

    @NonNull
    public final FrameLayout tabContainer;

    @NonNull
    public final ViewStubProxy qrcodeFeedbackStub;

    @NonNull
    public final ConstraintLayout rootLayout;

    protected RootLayoutBaseBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
            FrameLayout menuPanel, ImageOnlyBinding contentHeader, View contentBackground, FrameLayout tabContainer,
            ViewStubProxy qrcodeFeedbackStub, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.menuPanel = menuPanel;
        this.contentHeader = contentHeader;
        this.contentBackground = contentBackground;
        this.tabContainer = tabContainer;
        this.qrcodeFeedbackStub = qrcodeFeedbackStub;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static RootLayoutBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (RootLayoutBaseBinding) ViewDataBinding.inflateInternal(inflater, com.normedex.tyt.R.layout.tv_fragment_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
