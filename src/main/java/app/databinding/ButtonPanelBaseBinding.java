package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * A QR code image and a close button.
 */
public abstract class ButtonPanelBaseBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView qrImage;

    @NonNull
    public final android.widget.Button closeButton;

    protected ButtonPanelBaseBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull android.widget.ImageView qrImage
        , @NonNull android.widget.Button closeButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.qrImage = qrImage;
        this.closeButton = closeButton;
    }
}
