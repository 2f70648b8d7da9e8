/*
 * Abstract binding for a layout that combines a TvWidgetButton, a LinearLayout, a
 * TVVerticalGridView, an EditText, a message TextView and a ProgressBar, each kept as a public
 * final field. The protected constructor calls ViewDataBinding first and then stores the six
 * views, so a subclass must locate them all beforehand.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.tv.widget.TvWidgetButton;

public abstract class VerticalGridFormBinding extends ViewDataBinding {

    @NonNull
    public final TvWidgetButton confirmButton;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final com.normedex.lib.tv.leanback.TVVerticalGridView gridView;
    @NonNull
    public final android.widget.EditText inputField;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.ProgressBar progressBar;

    /**
     * Arguments follow field order, which differs from the slot order used by
     * VerticalGridFormBindingImpl.
     */
    protected VerticalGridFormBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull TvWidgetButton confirmButton
        , @NonNull android.widget.LinearLayout contentLayout
        , @NonNull com.normedex.lib.tv.leanback.TVVerticalGridView gridView
        , @NonNull android.widget.EditText inputField
        , @NonNull android.widget.TextView messageText
        , @NonNull android.widget.ProgressBar progressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.contentLayout = contentLayout;
        this.gridView = gridView;
        this.inputField = inputField;
        this.messageText = messageText;
        this.progressBar = progressBar;
    }

}
