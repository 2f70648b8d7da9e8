package com.normedex.tyt.tv.widget;

import app.util.FocusHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.R;
import app.databinding.SimpleTextBinding;

/**
 * A focusable container that shows text from the simple_text layout.
 */
public final class SimpleTextView extends ConstraintLayout {

    private SimpleTextBinding binding;

    /**
     * Constructor for creating a SimpleTextView programmatically.
     *
     * @param context The context of the application.
     */
    public SimpleTextView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for creating a SimpleTextView from XML.
     *
     * @param context The context of the application.
     * @param attrs   The attribute set for the view.
     */
    public SimpleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for creating a SimpleTextView from XML with a custom style.
     *
     * @param context  The context of the application.
     * @param attrs    The attribute set for the view.
     * @param defStyle The default style resource ID.
     */
    public SimpleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The inner text view lives in the inflated child layout, which is attached to this view.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.simple_text, this, true);

        // The container itself is passed, so focus and touch apply to this whole view.
        FocusHelper.INSTANCE.setFocusableAndTouch(this);
    }

    /**
     * The text goes to the inner text view, not to this layout.
     */
    public final void setText(String Text) {
        SimpleTextBinding simpleTextBinding = binding == null ? null : binding;
        simpleTextBinding.text.setText(Text);
    }
}
