/*
 * Lays out a child view by setting its width and height from two TvCardView values and pinning all
 * four of its edges to the same sibling view id. invoke forwards to anchorAllSides and returns
 * Unit, so the object can be passed wherever a Kotlin Function2 over layout params and an
 * ImageView is expected.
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
public final class AnchorAllSidesLayout implements Function2<ConstraintLayout.LayoutParams, ImageView, Unit> {
    final TvCardView owner;

    public AnchorAllSidesLayout(TvCardView tvCardView) {
        this.owner = tvCardView;
    }

    public final void anchorAllSides(ConstraintLayout.LayoutParams layoutParams, ImageView expanded) {
        layoutParams.width = TvCardView.dimen392dpLazy(owner);
        layoutParams.height = TvCardView.dimen789dpLazy(owner);
        // All four edge constraints name the same sibling id, so with a fixed size the child is
        // centered on that view both ways rather than on the parent.
        layoutParams.leftToLeft = 2131428334;
        layoutParams.rightToRight = 2131428334;
        layoutParams.topToTop = 2131428334;
        layoutParams.bottomToBottom = 2131428334;
    }

    @Override
    public Unit invoke(ConstraintLayout.LayoutParams layoutParams, ImageView expanded) {
        anchorAllSides(layoutParams, expanded);

        return Unit.INSTANCE;
    }
}
