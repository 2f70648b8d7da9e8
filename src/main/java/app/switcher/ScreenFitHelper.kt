/*
 * Implements FitScreenDelegate for a Context, reading the context's Resources once at construction
 * into a private field.
 */
package app.switcher

import android.content.Context
import android.content.res.Resources
import android.view.View

class ScreenFitHelper(private val context: Context) : FitScreenDelegate {
    private var resources: Resources
    override fun setViewWidthAndHeightFitToScreen(view: View) {
    }

    init {
        resources = context.resources
    }

    companion object
}
