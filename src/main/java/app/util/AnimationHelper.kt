package app.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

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

    /**
     * The visibility changes at once, so callers can read it right after the call; showing also
     * fades the view in.
     */
    fun toggleFade(visible: Boolean, view: View) {
        view.animate().cancel()
        if (visible) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(200L).start()
        } else {
            view.alpha = 1f
            view.visibility = View.GONE
        }
    }

    /** As toggleFade, but showing slides the view in from its own width to the left. */
    fun toggleSlide(visible: Boolean, view: View) {
        view.animate().cancel()
        if (visible) {
            view.translationX = -view.width.toFloat()
            view.visibility = View.VISIBLE
            view.animate().translationX(0f).setDuration(200L).start()
        } else {
            view.translationX = 0f
            view.visibility = View.GONE
        }
    }

    /** Animates the view's layout width from its current width to [to]; the animator is started and returned. */
    fun animateWidth(view: View, to: Int): Animator {
        return ValueAnimator.ofInt(view.width, to).apply {
            duration = 200L
            addUpdateListener {
                view.layoutParams?.let { params ->
                    params.width = it.animatedValue as Int
                    view.layoutParams = params
                }
            }
            start()
        }
    }

    /** Fades a banner text (or logo) in over [duration] ms. */
    fun animateShowTextView(view: View, duration: Long) {
        view.animate().cancel()
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(duration).start()
    }

    /** Slides a banner picture down from above its place over [duration] ms. */
    fun animateSlideDownTop2Bottom(view: View, duration: Long) {
        view.animate().cancel()
        view.translationY = -view.height.toFloat()
        view.animate().translationY(0f).setDuration(duration).start()
    }

    fun show(view: View) = toggleFade(true, view)

    fun hide(view: View) = toggleFade(false, view)

    fun setVisibleAnimated(visible: Boolean, view: View) = toggleFade(visible, view)
}
