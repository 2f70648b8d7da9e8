/*
 * Hands each collected list of resolution entries to the activity's preview-thumbnail setter.
 */
package com.normedex.tyt.tv.page.player.vod

import app.resolution.ResolutionInfo

internal object PlaylistCollector {
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: ArrayList<ResolutionInfo>) {
        self.setPreviewThumbnailsStatic(it)
    }
}
