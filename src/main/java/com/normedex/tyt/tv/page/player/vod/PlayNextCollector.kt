package com.normedex.tyt.tv.page.player.vod

import android.view.View

internal object PlayNextCollector {
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: List<TytPlayNextItem>) {
        self.binding!!.playNext.playNextPrograms = it
        // Each new list also hides the panel; this path never makes it visible.
        self.binding!!.playNext.visibility = View.GONE
    }
}
