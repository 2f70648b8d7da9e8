package com.normedex.tyt.tv.page.player.vod

internal object ListCollector {
    /**
     * Forwards the play-next list unchanged.
     */
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: List<TytPlayNextItem>) {
        self.onPlayNextListChanged(it)
    }
}
