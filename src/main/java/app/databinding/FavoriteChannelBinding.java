package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The favourite-channel page: the grid of channels, a tips line, and the loading and empty views.
 */
public abstract class FavoriteChannelBinding extends ViewDataBinding {
    @NonNull
    public final com.normedex.tyt.tv.widget.TvWidgetTipsIcon tipsIcon;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVVerticalGridView gridView;

    @NonNull
    public final android.widget.ProgressBar loadingView;

    @NonNull
    public final android.widget.LinearLayout emptyView;

    @NonNull
    public final android.widget.TextView emptyText;

    protected FavoriteChannelBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull com.normedex.tyt.tv.widget.TvWidgetTipsIcon tipsIcon
        , @NonNull com.normedex.lib.tv.leanback.TVVerticalGridView gridView
        , @NonNull android.widget.ProgressBar loadingView
        , @NonNull android.widget.LinearLayout emptyView
        , @NonNull android.widget.TextView emptyText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tipsIcon = tipsIcon;
        this.gridView = gridView;
        this.loadingView = loadingView;
        this.emptyView = emptyView;
        this.emptyText = emptyText;
    }

    @NonNull
    public static FavoriteChannelBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return (FavoriteChannelBinding)ViewDataBinding.inflateInternal(inflater, com.normedex.tyt.R.layout.tv_fragment_bookmark_and_fav, null, false, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
