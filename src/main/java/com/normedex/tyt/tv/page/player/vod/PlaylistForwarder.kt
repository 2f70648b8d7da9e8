package com.normedex.tyt.tv.page.player.vod

internal object PlaylistForwarder {
    /**
     * 更新 BottomPanel
     */
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: ArrayList<TyxResolutionConfig>) {
        // Replaces the whole quality list. bottomPanel must already be set, or the !! throws.
        self.bottomPanel!!.qualities = it
    }
}
