package app.util

import android.animation.ValueAnimator

/**
 * Runs an Int animation from one value to another, handing each frame's animator to update.
 */
object AnimationHelper {
    fun animateValue(from: Int, to: Int, update: (ValueAnimator) -> Unit) {
        ValueAnimator.ofInt(from, to).apply {
            duration = 200L
            addUpdateListener { update(it) }
            start()
        }
    }
}
