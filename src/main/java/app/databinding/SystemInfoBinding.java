/*
 * Abstract binding for a system info layout, exposing six TvWidgetSystemInfoTextRow views, the
 * root ConstraintLayout and a LinearLayout as public final fields. Unlike the grid bindings, the
 * root is itself a public field, so callers and the subclass reach it directly. Instances come
 * from the two static inflate methods, which never attach the result to a parent.
 */
package app.databinding;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.tv.widget.TvWidgetSystemInfoTextRow;

public abstract class SystemInfoBinding extends ViewDataBinding {

    @NonNull
    public final TvWidgetSystemInfoTextRow systemInfoOne;
    @NonNull
    public final TvWidgetSystemInfoTextRow systemInfoTwo;
    @NonNull
    public final TvWidgetSystemInfoTextRow systemInfoThree;
    @NonNull
    public final TvWidgetSystemInfoTextRow systemInfoFour;
    @NonNull
    public final TvWidgetSystemInfoTextRow systemInfoFive;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final TvWidgetSystemInfoTextRow systemInfoSix;

    /**
     * The rows are passed One to Five, then the two layouts, then Six, following field declaration
     * order rather than row numbering; a subclass must keep that order.
     */
    protected SystemInfoBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull TvWidgetSystemInfoTextRow systemInfoOne
        , @NonNull TvWidgetSystemInfoTextRow systemInfoTwo
        , @NonNull TvWidgetSystemInfoTextRow systemInfoThree
        , @NonNull TvWidgetSystemInfoTextRow systemInfoFour
        , @NonNull TvWidgetSystemInfoTextRow systemInfoFive
        , @NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , @NonNull android.widget.LinearLayout contentLayout
        , @NonNull TvWidgetSystemInfoTextRow systemInfoSix
    ) {
        super(bindingComponent, root, localFieldCount);
        this.systemInfoOne = systemInfoOne;
        this.systemInfoTwo = systemInfoTwo;
        this.systemInfoThree = systemInfoThree;
        this.systemInfoFour = systemInfoFour;
        this.systemInfoFive = systemInfoFive;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.systemInfoSix = systemInfoSix;
    }

	/**
	 * Forwards using DataBindingUtil's current default component.
	 */
	@NonNull
    public static SystemInfoBinding inflateSystemInfo(@NonNull LayoutInflater inflater) {
        return inflateSystemInfoWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
	@NonNull
    public static SystemInfoBinding inflateSystemInfoWithComponent(@NonNull LayoutInflater inflater
        , @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the returned root is detached and the caller must add
        // getRoot() to a container itself.
        return (SystemInfoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater
                , 2131624158
                    , null, false, bindingComponent);
    }
}
