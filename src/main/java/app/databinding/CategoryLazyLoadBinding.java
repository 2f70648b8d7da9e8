/*
 * Abstract binding that holds two views of one inflated layout, a LayoutCategoryLazyLoadMetaUI and
 * a title TextView, as public final fields set once in the constructor. Callers get an instance
 * through the two static inflate methods, and the shorter one forwards to the other with the
 * library's default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.normedex.tyt.tv.page.subject.LayoutCategoryLazyLoadMetaUI;

public abstract class CategoryLazyLoadBinding extends ViewDataBinding {

    @NonNull
    public final LayoutCategoryLazyLoadMetaUI categoryView;
    @NonNull
    public final android.widget.TextView titleText;

    protected CategoryLazyLoadBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull LayoutCategoryLazyLoadMetaUI categoryView
        , @NonNull android.widget.TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.categoryView = categoryView;
        this.titleText = titleText;
    }

	/**
	 * Uses whatever DataBindingUtil currently returns as its default component, so the result
	 * depends on any earlier setDefaultComponent call.
	 */
	@NonNull
    public static CategoryLazyLoadBinding inflateCategory(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateCategoryWithComponent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    
	@NonNull
    public static CategoryLazyLoadBinding inflateCategoryWithComponent(@NonNull LayoutInflater inflater
        , @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // Attaches the inflated root to parent only when attachToParent is true, and the cast
        // assumes the fixed layout argument yields a CategoryLazyLoadBinding.
        return (CategoryLazyLoadBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater
                , 2131624160
                    , parent, attachToParent, bindingComponent);
    }
}
