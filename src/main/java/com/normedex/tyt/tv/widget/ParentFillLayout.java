/*
 * Layout callback that sets both width and height from one TvCardView value and ties all four
 * edges to the parent. It then makes the ImageView take its drawable state from its parent. invoke
 * forwards to fillParent and returns Unit.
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
 *
 * Anchor
 * - left
 * - right
 * - top
 * - bottom
 */
public final class ParentFillLayout implements Function2<ConstraintLayout.LayoutParams, ImageView, Unit> {
    final TvCardView owner;

    public ParentFillLayout(TvCardView tvCardView) {
        this.owner = tvCardView;
    }

    public final void fillParent(ConstraintLayout.LayoutParams layoutParams, ImageView expanded) {
        layoutParams.width = TvCardView.slideAnimator(owner);
        layoutParams.height = TvCardView.slideAnimator(owner);
        // Each edge uses 0, ConstraintLayout's PARENT_ID, so the child is constrained on every
        // side by the parent.
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        layoutParams.topToTop = 0;
        layoutParams.bottomToBottom = 0;
        // The image then shows the parent's pressed and focused states, so state-list drawables on
        // it follow the parent.
        expanded.setDuplicateParentStateEnabled(true);
    }

    @Override
    public Unit invoke(ConstraintLayout.LayoutParams layoutParams, ImageView expanded) {
        fillParent(layoutParams, expanded);

        return Unit.INSTANCE;
    }
}
