/*
 * Adapts a view-and-focus callback into the activity's item focus handler; invoke delegates
 * through onItemFocus and passes the focus flag unchanged.
 */
package com.normedex.tyt.tv.page.player.vod

import android.view.View

internal class ItemFocusListener(private val self: TvActivityVodPlayer) : (View, Boolean) -> Unit {
    override fun invoke(p1: View, p2: Boolean) {
        this.onItemFocus(p1, p2)
    }

    fun onItemFocus(view: View, hasFocus: Boolean) {
        self.onItemFocusListener(view, hasFocus)
    }
}
