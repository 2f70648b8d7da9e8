package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A showcase card: its first and second images, an extra view and its text.
 */
public abstract class ImageRowBinding extends ViewDataBinding {
    @NonNull
    public final ImageView firstImageView;

    @NonNull
    public final ImageView secondImageView;

    @NonNull
    public final View extraView;

    @NonNull
    public final TextView textView;

    protected ImageRowBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
            ImageView firstImageView, ImageView secondImageView, View extraView, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
        this.extraView = extraView;
        this.textView = textView;
    }
}
