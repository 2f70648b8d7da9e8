/*
 * Exposes five views of one layout as final fields filled by a subclass constructor: two
 * ImageViews, two TextViews and the root ConstraintLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ChannelItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageStart;
    @NonNull
    public final ImageView imageEnd;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView textTop;
    @NonNull
    public final TextView textBottom;

    /**
     * imageStart/imageEnd and textTop/textBottom share types, so swapped arguments would still
     * compile. TopBottomTextBinding passes slots 1, 4, 3 and 2 for them, in that order.
     */
    protected ChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageStart, ImageView imageEnd, ConstraintLayout root, TextView textTop, TextView textBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageStart = imageStart;
        this.imageEnd = imageEnd;
        this.root = root;
        this.textTop = textTop;
        this.textBottom = textBottom;
    }
}
