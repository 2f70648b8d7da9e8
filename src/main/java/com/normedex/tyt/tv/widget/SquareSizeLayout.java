/*
 * Layout callback that gives a child equal width and height, both read from the same TvCardView
 * value, and leaves its constraints unchanged. invoke forwards to setSquareSize and returns Unit.
 */
package com.normedex.tyt.tv.widget;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Set
 * - width
 * - height
 */
public final class SquareSizeLayout implements Function1<ConstraintLayout.LayoutParams, Unit> {
    final TvCardView owner;

    public SquareSizeLayout(TvCardView tvCardView) {
        this.owner = tvCardView;
    }

    public final void setSquareSize(ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.width = TvCardView.dimen411dpLazy(owner);
        // Reading the same value for both sides keeps the child square.
        layoutParams.height = TvCardView.dimen411dpLazy(owner);
    }

    @Override
    public Unit invoke(ConstraintLayout.LayoutParams layoutParams) {
        setSquareSize(layoutParams);

        return Unit.INSTANCE;
    }
}
