package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The VOD filter page: the filter rows on the left, the result grid on the right, the filter panel and its list, title, message and loading views.
 */
public abstract class ListPageBaseBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVHorizontalGridView horizontalList;

    @NonNull
    public final android.view.View divider;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout panelLayout;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVVerticalGridView verticalListLeft;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVVerticalGridView tvFragmentFilterFilterPanel;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVVerticalGridView verticalListRight;

    @NonNull
    public final android.widget.TextView messageText;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    protected ListPageBaseBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , @NonNull android.widget.TextView titleText
        , @NonNull com.normedex.lib.tv.leanback.TVHorizontalGridView horizontalList
        , @NonNull android.view.View divider
        , @NonNull androidx.constraintlayout.widget.ConstraintLayout panelLayout
        , @NonNull com.normedex.lib.tv.leanback.TVVerticalGridView verticalListLeft
        , @NonNull com.normedex.lib.tv.leanback.TVVerticalGridView tvFragmentFilterFilterPanel
        , @NonNull com.normedex.lib.tv.leanback.TVVerticalGridView verticalListRight
        , @NonNull android.widget.TextView messageText
        , @NonNull android.widget.ProgressBar progressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.horizontalList = horizontalList;
        this.divider = divider;
        this.panelLayout = panelLayout;
        this.verticalListLeft = verticalListLeft;
        this.tvFragmentFilterFilterPanel = tvFragmentFilterFilterPanel;
        this.verticalListRight = verticalListRight;
        this.messageText = messageText;
        this.progressBar = progressBar;
    }

    @NonNull
    public static ListPageBaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return (ListPageBaseBinding)ViewDataBinding.inflateInternal(inflater, com.normedex.tyt.R.layout.tv_fragment_filter, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
