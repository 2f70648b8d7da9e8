/*
 * Holds seven views of a dialog layout as final fields: two LinearLayouts, three TextViews and two
 * Buttons. It also offers static inflate methods. The three-argument inflate takes
 * DataBindingUtil's default component and delegates to the four-argument one. That one inflates a
 * fixed layout resource through ViewDataBinding.inflateInternal and casts the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DialogButtonsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final LinearLayout buttonBar;
    @NonNull
    public final TextView messageText;

    protected DialogButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, TextView titleText, TextView subtitleText, Button cancelButton, Button confirmButton, LinearLayout buttonBar, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.buttonBar = buttonBar;
        this.messageText = messageText;
    }

    @NonNull
    public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent) {
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // The cast requires the binding created for that layout to be a DialogButtonsBinding
        // subclass such as ConfirmDialogBinding; any other binding type fails here with
        // ClassCastException.
        return (DialogButtonsBinding)ViewDataBinding.inflateInternal(inflater, 2131624141, root, attachToParent, component);
    }
}
