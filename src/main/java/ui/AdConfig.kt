package ui

import android.view.View

/**
 * The countdown UI that an in-stream ad attaches over itself: its root view, and the view whose click
 * reports an ad click (none for ads without one).
 */
class AdConfig(private val rootView: View, private val clickView: View?) {
    fun getRootView(): View = rootView

    fun getClickView(): View? = clickView
}
