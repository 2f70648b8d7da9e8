package com.normedex.tyt.tv.widget;

import app.util.FocusHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnyRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.R;
import app.databinding.TvWidgetPanelItemTextBinding;

public final class IconTextView extends ConstraintLayout {

    private TvWidgetPanelItemTextBinding binding;

    /**
     * Constructor for creating a IconTextView programmatically.
     *
     * @param context The context of the application.
     */
    public IconTextView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for creating a IconTextView from XML.
     *
     * @param context The context of the application.
     * @param attrs   The attribute set for the view.
     */
    public IconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for creating a IconTextView from XML with a custom style.
     *
     * @param context  The context of the application.
     * @param attrs    The attribute set for the view.
     * @param defStyle The default style resource ID.
     */
    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Set the background resource
        setBackgroundResource(R.drawable.button_background);

        // Inflate the view using DataBindingUtil
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.tv_widget_panel_item_text, this, true);

        // The container itself is passed, so focus and touch apply to this whole view rather than
        // to one child.
        FocusHelper.INSTANCE.setFocusableAndTouch(this);
    }

    public final void setIconResource(@AnyRes int iconResource) {
        TvWidgetPanelItemTextBinding iconTextBinding = binding == null ? null : binding;
        iconTextBinding.iconImage.setImageResource(iconResource);
    }

    public final void setSubText(String subText) {
        TvWidgetPanelItemTextBinding iconTextBinding = binding == null ? null : binding;
        iconTextBinding.setSubText(subText);
        // Both setters rerun the size logic, so the layout always follows the latest text values.
        updateTextSize();
    }

    public final void setText(String Text) {
        TvWidgetPanelItemTextBinding iconTextBinding = binding == null ? null : binding;
        iconTextBinding.setText(Text);
        updateTextSize();
    }

    // Shows the sub text only when there is text and adapts the title size and icon height to it.
    private final void updateTextSize() {

        TvWidgetPanelItemTextBinding iconTextBinding = binding == null ? null : binding;
        CharSequence sequence = iconTextBinding.getText();
        // The sub text row depends only on the title text being non-null and non-empty; the sub
        // text value itself is not checked.
        boolean show = sequence != null && sequence.length() != 0;
        iconTextBinding.subTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        iconTextBinding = binding == null ? null : binding;

        // With the sub text shown, the title uses text_size30 and the icon uses
        // details_poster_width; otherwise they use text_size20 and details_poster_width_l.
        if (iconTextBinding.subTextView.getVisibility() == View.VISIBLE) {

            iconTextBinding = binding == null ? null : binding;
            // COMPLEX_UNIT_PX is used because getDimension already returns pixels, and the default
            // sp unit would scale them a second time.
            iconTextBinding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size30));

            iconTextBinding = binding == null ? null : binding;
            ViewGroup.LayoutParams lp = iconTextBinding.iconContainer.getLayoutParams();
            // If the icon container has no layout params yet, its height is left unchanged.
            if (lp != null) {
                lp.height = getResources().getDimensionPixelSize(R.dimen.details_poster_width);
            }

        } else {

            iconTextBinding = binding == null ? null : binding;
            iconTextBinding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size20));

            iconTextBinding = binding == null ? null : binding;
            ViewGroup.LayoutParams lp = iconTextBinding.iconContainer.getLayoutParams();
            if (lp != null) {
                lp.height = getResources().getDimensionPixelSize(R.dimen.details_poster_width_l);
            }
        }
    }
}
