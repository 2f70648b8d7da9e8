package app.util

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * A Scroller whose scrolls all take the set duration, whatever the distance (the tab pager puts it
 * in its ViewPager).
 */
class DurationScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {
    private var duration = 250

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }
}
