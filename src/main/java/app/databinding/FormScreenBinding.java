/*
 * Abstract binding for a form layout that exposes two TvWidgetButton views, nine EditText inputs
 * and twelve TextView labels as public final fields. The protected constructor fills the fields
 * once: it first passes the component, root and local field count to ViewDataBinding, then stores
 * each view. FormScreenBindingImpl locates the views and hands them in, and this class does no
 * lookup or binding work of its own.
 */
package app.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.tv.widget.TvWidgetButton;

public abstract class FormScreenBinding extends ViewDataBinding {

    /**
     * The two buttons lead the field list, but FormScreenBindingImpl reads them from the last two
     * binding slots, 23 and 22.
     */
    @NonNull
    public final TvWidgetButton primaryButton;
    @NonNull
    public final TvWidgetButton secondaryButton;
    @NonNull
    public final android.widget.EditText inputOne;
    @NonNull
    public final android.widget.TextView labelOne;
    @NonNull
    public final android.widget.EditText inputTwo;
    @NonNull
    public final android.widget.TextView labelTwo;
    @NonNull
    public final android.widget.EditText inputThree;
    @NonNull
    public final android.widget.TextView labelThree;
    @NonNull
    public final android.widget.TextView labelFour;
    @NonNull
    public final android.widget.EditText inputFour;
    @NonNull
    public final android.widget.TextView labelFive;
    @NonNull
    public final android.widget.EditText inputFive;
    @NonNull
    public final android.widget.TextView labelSix;
    @NonNull
    public final android.widget.EditText inputSix;
    @NonNull
    public final android.widget.TextView labelSeven;
    @NonNull
    public final android.widget.TextView labelEight;
    @NonNull
    public final android.widget.EditText inputSeven;
    @NonNull
    public final android.widget.TextView labelNine;
    @NonNull
    public final android.widget.EditText inputEight;
    @NonNull
    public final android.widget.TextView labelTen;
    @NonNull
    public final android.widget.EditText inputNine;
    @NonNull
    public final android.widget.TextView labelEleven;
    @NonNull
    public final android.widget.TextView labelTwelve;

    protected FormScreenBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull TvWidgetButton primaryButton
        , @NonNull TvWidgetButton secondaryButton
        , @NonNull android.widget.EditText inputOne
        , @NonNull android.widget.TextView labelOne
        , @NonNull android.widget.EditText inputTwo
        , @NonNull android.widget.TextView labelTwo
        , @NonNull android.widget.EditText inputThree
        , @NonNull android.widget.TextView labelThree
        , @NonNull android.widget.TextView labelFour
        , @NonNull android.widget.EditText inputFour
        , @NonNull android.widget.TextView labelFive
        , @NonNull android.widget.EditText inputFive
        , @NonNull android.widget.TextView labelSix
        , @NonNull android.widget.EditText inputSix
        , @NonNull android.widget.TextView labelSeven
        , @NonNull android.widget.TextView labelEight
        , @NonNull android.widget.EditText inputSeven
        , @NonNull android.widget.TextView labelNine
        , @NonNull android.widget.EditText inputEight
        , @NonNull android.widget.TextView labelTen
        , @NonNull android.widget.EditText inputNine
        , @NonNull android.widget.TextView labelEleven
        , @NonNull android.widget.TextView labelTwelve
    ) {
        // The superclass is initialised first, and each final field is then assigned exactly once,
        // in declaration order.
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.inputOne = inputOne;
        this.labelOne = labelOne;
        this.inputTwo = inputTwo;
        this.labelTwo = labelTwo;
        this.inputThree = inputThree;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.inputFour = inputFour;
        this.labelFive = labelFive;
        this.inputFive = inputFive;
        this.labelSix = labelSix;
        this.inputSix = inputSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.inputSeven = inputSeven;
        this.labelNine = labelNine;
        this.inputEight = inputEight;
        this.labelTen = labelTen;
        this.inputNine = inputNine;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
    }

}
