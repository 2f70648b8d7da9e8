package app.switcher

import android.content.Context

/**
 * Gives an activity its base context. The app lays views out at their own sizes (see
 * ScreenFitHelper), so the context is used as it is, in multi-window mode too.
 */
object ContextFitter {
    fun wrap(context: Context, isInMultiWindowMode: Boolean): Context {
        return context
    }
}
