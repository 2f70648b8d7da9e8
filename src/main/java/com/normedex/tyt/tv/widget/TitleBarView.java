package com.normedex.tyt.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.AnyRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.R;
import res.Styleables;

import app.databinding.ChannelItemBinding;

/**
 * Custom view that represents a title bar with a title text, a sub menu text
 * and optional left and right icons.
 *
 * @see androidx.constraintlayout.widget.ConstraintLayout
 */
public final class TitleBarView extends ConstraintLayout {
    private ChannelItemBinding binding;

    /**
     * Constructor for creating a TitleBarView programmatically.
     *
     * @param context The context of the application.
     */
    public TitleBarView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for creating a TitleBarView from XML.
     *
     * @param context The context of the application.
     * @param attrs   The attribute set for the view.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for creating a TitleBarView from XML with a custom style.
     *
     * @param context  The context of the application.
     * @param attrs    The attribute set for the view.
     * @param defStyle The default style resource ID.
     */
    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflate the view
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated layout becomes this view's children, so the binding
        // fields point into this view.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.channel_item, this, true);

        // Retrieve custom attributes from the XML attribute set
        if (attrs != null) {
            // The indexes 0 to 2 below are positions in the Styleables.titleBar array, not
            // attribute ids, so they must follow its order.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.titleBar);
            // A default of 0 means no resource was given, which the check below treats as absent.
            int avatar = typedArray.getResourceId(1, 0);
            // If the text is missing, set it to an empty string
            String title = typedArray.getString(2);
            // A missing title attribute gives null, so the text view is always set to a string.
            if (title == null) {
                title = "";
            }

            int icon = typedArray.getResourceId(0, 0);
            // Recycle only after all reads; the array must not be used after this.
            typedArray.recycle();

            // Set the right icon to the ImageView
            if (avatar > 0) {
                binding.imageEnd.setImageResource(avatar);
            }
            // Set the text to the TextView
            binding.textBottom.setText(title);

            // Display the left icon if a resource was given
            if (icon > 0) {
                // The left icon is only made visible when an icon attribute is present.
                binding.imageStart.setImageResource(icon);
                binding.imageStart.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the icon for the right side of the TitleBarView and shows it only for a valid resource.
     *
     * @param resourceId Drawable resource id
     */
    public final void setRightIcon(@AnyRes int resourceId) {
        binding.imageEnd.setImageResource(resourceId);
        // An id of 0 or less hides the icon with GONE, so it takes no space in the layout.
        binding.imageEnd.setVisibility(resourceId > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the icon for the left side of the TitleBarView and shows it only for a valid resource.
     *
     * @param resourceId Drawable resource id
     */
    public final void setLeftIcon(@AnyRes int resourceId) {
        binding.imageStart.setImageResource(resourceId);
        // An id of 0 or less hides the icon with GONE, so it takes no space in the layout.
        binding.imageStart.setVisibility(resourceId > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the title text for the TitleBarView.
     *
     * @param text The title text to set.
     */
    public final void setTitle(String text) {
        binding.textBottom.setText(text);
    }

    /**
     * Get the text of the TextView.
     *
     * @return The title text.
     */
    public final String getTitle() {
        // The result is never null; unset text comes back as an empty string.
        CharSequence charSequence = binding.textBottom.getText();
        if (charSequence != null) {
            String title = charSequence.toString();
            if (title != null) {
                return title;
            }
        }
        return "";
    }

    /**
     * Sets the selected text of the submenu for the TitleBarView.
     *
     * @param text The text to set as the submenu selected text.
     */
    public final void setSubMenuSelectedText(String text) {
        binding.textTop.setText(text);
    }

    /**
     * Applies the normal background to the TitleBarView.
     */
    public final void applyNormalBackground() {
        // Only the inner container's background changes, not this view's own background.
        binding.root.setBackgroundResource(R.drawable.normal);
    }

    /**
     * Applies the focus background to the TitleBarView.
     */
    public final void applyFocusBackground() {
        // Only the inner container's background changes, not this view's own background.
        binding.root.setBackgroundResource(R.drawable.focus);
    }
}
