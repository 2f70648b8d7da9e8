/*
 * Replaces the bottom panel's quality options with each collected list of resolution entries.
 */
package com.normedex.tyt.tv.page.player.vod

import app.resolution.ResolutionInfo

internal object PlaylistForwarder {
    /**
     * 更新 BottomPanel
     */
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: ArrayList<ResolutionInfo>) {
        self.bottomPanel!!.qualities = it
    }
}
