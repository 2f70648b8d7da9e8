package com.normedex.lib.tv.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The library's loading spinner that shows only after a short delay, so quick loads never flash
 * it. Hiding cancels a pending show; setVisibleWithoutDelay shows or hides at once.
 */
class LiTVStupidDelayProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    private val showLater = Runnable { super.setVisibility(VISIBLE) }

    override fun setVisibility(visibility: Int) {
        removeCallbacks(showLater)
        if (visibility == VISIBLE && this.visibility != VISIBLE) {
            postDelayed(showLater, DELAY_MS)
        } else {
            super.setVisibility(visibility)
        }
    }

    fun setVisibleWithoutDelay(visible: Boolean) {
        removeCallbacks(showLater)
        super.setVisibility(if (visible) VISIBLE else GONE)
    }

    companion object {
        private const val DELAY_MS = 500L
    }
}
