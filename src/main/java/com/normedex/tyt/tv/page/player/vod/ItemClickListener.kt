/*
 * Adapts a view-click callback into the activity's item click handler, with invoke delegating
 * through onItemClick.
 */
package com.normedex.tyt.tv.page.player.vod

import android.view.View

internal class ItemClickListener(private val self: TvActivityVodPlayer) : (View) -> Unit {
    override fun invoke(p1: View) {
        this.onItemClick(p1)
    }

    fun onItemClick(view: View) {
        self.onItemClickListener(view)
    }
}
