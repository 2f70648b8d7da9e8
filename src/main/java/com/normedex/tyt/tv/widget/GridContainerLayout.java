/*
 * A ConstraintLayout that inflates a data-bound layout containing a leanback HorizontalGridView
 * into itself when constructed. It hands that grid out through getGridView, so callers work on the
 * inner grid directly. Every constructor funnels into the three-argument one, which inflates once.
 */
package com.normedex.tyt.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import app.databinding.HorizontalGridImageBinding;

public final class GridContainerLayout extends ConstraintLayout {
    /**
     * Set in the constructor, so getGridView works as soon as the view exists.
     */
    private HorizontalGridImageBinding binding;

    public GridContainerLayout(Context context) {
        this(context, null);
    }

    public GridContainerLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GridContainerLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        inflateLayout(context);
    }

    public final HorizontalGridView getGridView() {
        HorizontalGridImageBinding binding2 = this.binding;
        return binding2.gridView;
    }

    private final void inflateLayout(Context context) {
        // With attach true, the inflated views become children of this layout. The cast requires
        // the resource's binding class to be HorizontalGridImageBinding.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(context), 2131624185, this, true);
        this.binding = (HorizontalGridImageBinding) inflate;
    }
}
