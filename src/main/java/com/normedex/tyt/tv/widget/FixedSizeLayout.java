/*
 * Layout callback that sets only a child's width and height, each read from a dimension resource
 * of the owning TvCardView; constraints are left untouched. invoke forwards to setFixedSize and
 * returns Unit.
 */
package com.normedex.tyt.tv.widget;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Set
 * - width
 * - height
 */
public final class FixedSizeLayout implements Function2<ConstraintLayout.LayoutParams, ImageView, Unit> {
    final TvCardView owner;

    public FixedSizeLayout(TvCardView tvCardView) {
        this.owner = tvCardView;
    }

    public final void setFixedSize(ConstraintLayout.LayoutParams layoutParams, ImageView expanded) {
        // getDimensionPixelOffset converts the dimension to pixels and truncates it to a whole
        // number.
        layoutParams.width = owner.getResources().getDimensionPixelOffset(2131166628);
        layoutParams.height = owner.getResources().getDimensionPixelOffset(2131166437);
    }

    @Override
    public Unit invoke(ConstraintLayout.LayoutParams layoutParams, ImageView expanded) {
        setFixedSize(layoutParams, expanded);

        return Unit.INSTANCE;
    }
}
