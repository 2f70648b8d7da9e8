package com.normedex.tyt.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.leanback.widget.HorizontalGridView;

import app.R;
import app.databinding.HorizontalGridTextBinding;

/**
 * LinearLayout holding a title text and a HorizontalGridView, both inflated from
 * tv_list_row_vod_filter.
 */
public final class FilterGridView extends LinearLayout {

    private HorizontalGridTextBinding binding;

    /**
     * Constructor for creating a FilterGridView programmatically.
     *
     * @param context The context of the application.
     */
    public FilterGridView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for creating a FilterGridView from XML.
     *
     * @param context The context of the application.
     * @param attrs   The attribute set for the view.
     */
    public FilterGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for creating a FilterGridView from XML with a custom style.
     *
     * @param context  The context of the application.
     * @param attrs    The attribute set for the view.
     * @param defStyle The default style resource ID.
     */
    public FilterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating in the constructor means getGridView and setFilterTitle work right after
        // construction.
        inflateLayout(context);
    }

    private final void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.tv_list_row_vod_filter, this, true);
    }

    /**
     * Exposes the inner grid so callers can set its adapter and listeners on it directly.
     */
    public final HorizontalGridView getGridView() {
        HorizontalGridTextBinding horizontalGridTextBinding = binding == null ? null : binding;
        return horizontalGridTextBinding.gridView;
    }

    public final void setFilterTitle(String titleText) {
        HorizontalGridTextBinding horizontalGridTextBinding = binding == null ? null : binding;
        horizontalGridTextBinding.titleText.setText(titleText);
    }
}
