package databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The favourite-VOD page: a row of category buttons above the card grid, a tips line, and the
 * progress and error views.
 */
public abstract class TvFavoriteVodBinding extends ViewDataBinding {
    @NonNull
    public final com.normedex.lib.tv.leanback.TVHorizontalGridView categoryGrid;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVVerticalGridView contentGrid;

    @NonNull
    public final com.normedex.tyt.tv.widget.TvWidgetTipsIcon tipsIcon;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    @NonNull
    public final android.widget.LinearLayout errorView;

    @NonNull
    public final android.widget.TextView messageView;

    protected TvFavoriteVodBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull com.normedex.lib.tv.leanback.TVHorizontalGridView categoryGrid
        , @NonNull com.normedex.lib.tv.leanback.TVVerticalGridView contentGrid
        , @NonNull com.normedex.tyt.tv.widget.TvWidgetTipsIcon tipsIcon
        , @NonNull android.widget.ProgressBar progressBar
        , @NonNull android.widget.LinearLayout errorView
        , @NonNull android.widget.TextView messageView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.categoryGrid = categoryGrid;
        this.contentGrid = contentGrid;
        this.tipsIcon = tipsIcon;
        this.progressBar = progressBar;
        this.errorView = errorView;
        this.messageView = messageView;
    }

    @NonNull
    public static TvFavoriteVodBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return (TvFavoriteVodBinding)ViewDataBinding.inflateInternal(inflater, com.normedex.tyt.R.layout.tv_favorite_vod, null, false, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
