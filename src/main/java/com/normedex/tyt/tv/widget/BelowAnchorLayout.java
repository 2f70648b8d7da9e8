/*
 * Stateless layout callback that constrains a child's top edge to the bottom of one fixed sibling
 * id and leaves its size and other constraints unchanged. invoke forwards to placeBelowAnchor and
 * returns Unit.
 */
package com.normedex.tyt.tv.widget;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Below Anchor
 */
public final class BelowAnchorLayout implements Function2<ConstraintLayout.LayoutParams, ImageView, Unit> {
    /**
     * The callback holds no state, so this one shared instance serves every caller.
     */
    public static final BelowAnchorLayout instance = new BelowAnchorLayout();

    public final void placeBelowAnchor(ConstraintLayout.LayoutParams layoutParams, ImageView expanded) {
        layoutParams.topToBottom = 2131428346;
    }

    @Override
    public Unit invoke(ConstraintLayout.LayoutParams layoutParams, ImageView expanded) {
        placeBelowAnchor(layoutParams, expanded);

        return Unit.INSTANCE;
    }
}
