/*
 * Passes each collected list of program metadata to the activity's play-next change handler.
 */
package com.normedex.tyt.tv.page.player.vod

import com.tyt.lib.api.sections.obj.Meta

internal object ListCollector {
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: List<Meta>) {
        self.onPlayNextListChanged(it)
    }
}
