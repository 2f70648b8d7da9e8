package databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The poster images and texts shown when an episode has finished.
 */
public abstract class TvappUiPlayNextCompletedBackgroundBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView posterBackgroundImage;

    @NonNull
    public final android.widget.ImageView horizontalPosterImage;

    @NonNull
    public final android.widget.ImageView verticalPosterImage;

    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.TextView descriptionText;

    @NonNull
    public final android.widget.TextView infoText;

    protected TvappUiPlayNextCompletedBackgroundBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.ImageView posterBackgroundImage
        , @NonNull android.widget.ImageView horizontalPosterImage
        , @NonNull android.widget.ImageView verticalPosterImage
        , @NonNull android.widget.TextView titleText
        , @NonNull android.widget.TextView descriptionText
        , @NonNull android.widget.TextView infoText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.posterBackgroundImage = posterBackgroundImage;
        this.horizontalPosterImage = horizontalPosterImage;
        this.verticalPosterImage = verticalPosterImage;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.infoText = infoText;
    }
}
