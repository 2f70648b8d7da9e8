/*
 * Passes each collected view-model UI event to the activity's handler unchanged.
 */
package com.normedex.tyt.tv.page.player.vod

internal object EventCollector {
    suspend fun invokeTyped(self: TvActivityVodPlayer, it: VodPlayerViewModel.UiEvent) {
        self.handleUiEvent(it)
    }
}
