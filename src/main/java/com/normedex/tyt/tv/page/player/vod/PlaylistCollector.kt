package com.normedex.tyt.tv.page.player.vod

internal object PlaylistCollector {
    /**
     * Passes the resolution configs unchanged to the preview thumbnail setup.
     */
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: ArrayList<TyxResolutionConfig>) {
        self.setPreviewThumbnailsStatic(it)
    }
}
