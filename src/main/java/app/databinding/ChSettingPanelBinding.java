package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The channel settings panel (v2): the main menu column and the sub menu column beside it.
 */
public abstract class ChSettingPanelBinding extends ViewDataBinding {
    @NonNull
    public final com.normedex.lib.tv.widget.TvLiTVProudPageView mainMenuView;

    @NonNull
    public final com.normedex.lib.tv.widget.TvLiTVProudPageView subMenuView;

    protected ChSettingPanelBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull com.normedex.lib.tv.widget.TvLiTVProudPageView mainMenuView
        , @NonNull com.normedex.lib.tv.widget.TvLiTVProudPageView subMenuView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.mainMenuView = mainMenuView;
        this.subMenuView = subMenuView;
    }
}
