package app.switcher

import android.view.View

/**
 * Sizes a view to the screen.
 */
interface FitScreenDelegate {
    fun setViewWidthAndHeightFitToScreen(view: View)
}
