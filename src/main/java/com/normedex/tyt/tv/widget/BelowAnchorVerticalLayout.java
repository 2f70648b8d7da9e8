/*
 * Applies the same below-anchor rule as BelowAnchorLayout, but as a one-argument Function1 over
 * the layout params only: the top is tied to the bottom of a fixed sibling id and nothing else
 * changes.
 */
package com.normedex.tyt.tv.widget;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Below Anchor
 */
public final class BelowAnchorVerticalLayout implements Function1<ConstraintLayout.LayoutParams, Unit> {
    /**
     * Stateless, so one instance is shared.
     */
    public static final BelowAnchorVerticalLayout instance = new BelowAnchorVerticalLayout();

    public final void placeBelowAnchor(ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.topToBottom = 2131428346;
    }

    @Override
    public Unit invoke(ConstraintLayout.LayoutParams layoutParams) {
        placeBelowAnchor(layoutParams);

        return Unit.INSTANCE;
    }
}
