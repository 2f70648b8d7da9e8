package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The section page: a side menu list, the row grid of the section, its titles, and loading and error views.
 */
public abstract class FragmentSectionBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View menuBackground;

    @NonNull
    public final android.view.View menuShadow;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVVerticalGridView menuList;

    @NonNull
    public final android.widget.TextView sectionTitle;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final com.normedex.lib.tv.leanback.TVVerticalGridView rowGrid;

    @NonNull
    public final android.widget.ProgressBar loadingView;

    @NonNull
    public final android.widget.ImageView errorIcon;

    @NonNull
    public final android.widget.TextView errorMessage;

    protected FragmentSectionBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.view.View menuBackground
        , @NonNull android.view.View menuShadow
        , @NonNull com.normedex.lib.tv.leanback.TVVerticalGridView menuList
        , @NonNull android.widget.TextView sectionTitle
        , @NonNull android.widget.TextView titleText
        , @NonNull com.normedex.lib.tv.leanback.TVVerticalGridView rowGrid
        , @NonNull android.widget.ProgressBar loadingView
        , @NonNull android.widget.ImageView errorIcon
        , @NonNull android.widget.TextView errorMessage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.menuBackground = menuBackground;
        this.menuShadow = menuShadow;
        this.menuList = menuList;
        this.sectionTitle = sectionTitle;
        this.titleText = titleText;
        this.rowGrid = rowGrid;
        this.loadingView = loadingView;
        this.errorIcon = errorIcon;
        this.errorMessage = errorMessage;
    }

    @NonNull
    public static FragmentSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return (FragmentSectionBinding)ViewDataBinding.inflateInternal(inflater, com.normedex.tyt.R.layout.tv_fragment_section, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
