package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The side menu: a panel with the account button under an anchor, the menu grid, and the home, QR and help buttons.
 */
public abstract class FragmentMenuBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout menuPanel;

    @NonNull
    public final android.view.View anchorView;

    @NonNull
    public final com.normedex.tyt.tv.widget.TvWidgetMenuItem accountButton;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVVerticalGridView menuGrod;

    @NonNull
    public final com.normedex.tyt.tv.widget.TvWidgetMenuItem homeButton;

    @NonNull
    public final com.normedex.tyt.tv.widget.TvWidgetMenuItem qrButton;

    @NonNull
    public final com.normedex.tyt.tv.widget.TvWidgetMenuItem helpButton;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVHorizontalGridView viewHelper;

    protected FragmentMenuBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull androidx.constraintlayout.widget.ConstraintLayout menuPanel
        , @NonNull android.view.View anchorView
        , @NonNull com.normedex.tyt.tv.widget.TvWidgetMenuItem accountButton
        , @NonNull com.normedex.lib.tv.leanback.TVVerticalGridView menuGrod
        , @NonNull com.normedex.tyt.tv.widget.TvWidgetMenuItem homeButton
        , @NonNull com.normedex.tyt.tv.widget.TvWidgetMenuItem qrButton
        , @NonNull com.normedex.tyt.tv.widget.TvWidgetMenuItem helpButton
        , @NonNull com.normedex.lib.tv.leanback.TVHorizontalGridView viewHelper
    ) {
        super(bindingComponent, root, localFieldCount);
        this.menuPanel = menuPanel;
        this.anchorView = anchorView;
        this.accountButton = accountButton;
        this.menuGrod = menuGrod;
        this.homeButton = homeButton;
        this.qrButton = qrButton;
        this.helpButton = helpButton;
        this.viewHelper = viewHelper;
    }

    @NonNull
    public static FragmentMenuBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return (FragmentMenuBinding)ViewDataBinding.inflateInternal(inflater, com.normedex.tyt.R.layout.tv_fragment_menu, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
