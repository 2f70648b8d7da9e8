/*
 * Layout callback that sizes a child from TvCardView values and places it to the right of another
 * view of the owner. The child is aligned with the parent's top and offset by a start margin from
 * a dimension resource. invoke forwards to placeNextToView and returns Unit.
 */
package com.normedex.tyt.tv.widget;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Set
 * - width
 * - height
 * - margin-start
 *
 * Anchor
 * - left to right of view
 * - top to parent
 */
public final class NextToViewLayout implements Function1<ConstraintLayout.LayoutParams, Unit> {
    final TvCardView owner;

    public NextToViewLayout(TvCardView tvCardView) {
        this.owner = tvCardView;
    }

    public final void placeNextToView(ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.width = TvCardView.dimen411dpLazy(owner);
        layoutParams.height = owner.getResources().getDimensionPixelOffset(2131166686);

        View it = TvCardView.offShelfText(owner);

        // When offShelfText returns null, the left edge falls back to a fixed sibling id.
        // Otherwise it uses that view's own id.
        layoutParams.leftToRight = it != null ? it.getId() : 2131428341;
        // 0 is ConstraintLayout's PARENT_ID, so the top aligns with the parent's top.
        layoutParams.topToTop = 0;

        layoutParams.setMarginStart(owner.getResources().getDimensionPixelOffset(2131167586));
    }

    @Override
    public Unit invoke(ConstraintLayout.LayoutParams layoutParams) {
        placeNextToView(layoutParams);

        return Unit.INSTANCE;
    }
}
