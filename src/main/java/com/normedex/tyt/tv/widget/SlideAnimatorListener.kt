package com.normedex.tyt.tv.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import com.normedex.tyt.tv.R

/**
 * Ends the big-image card's cover slide: once the slide has run to its end (not when cancelled),
 * the 200x400 image shows in place of the card's main image.
 */
class SlideAnimatorListener(private val bigImage: ImageView, private val card: TvCardView) : AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (cancelled) return
        bigImage.visibility = View.VISIBLE
        card.findViewById<View>(R.id.file_image)?.visibility = View.INVISIBLE
    }
}
