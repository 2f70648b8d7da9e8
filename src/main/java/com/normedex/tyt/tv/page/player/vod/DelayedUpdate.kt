/*
 * After a half-second pause, reports the player's current position to the playback tracker for a
 * mid-roll check, and finishes any seek in progress.
 */
package com.normedex.tyt.tv.page.player.vod

import com.normedex.lib.liads.PlayerEvent
import kotlinx.coroutines.delay

internal object DelayedUpdate {
    suspend fun invoke(self: TvActivityVodPlayer) {
        // Wait briefly before reporting the player position
        delay(500L)
        self.notifyUserInputStatic()
        val currentPosition = self.binding!!.player.currentPosition
        self.playbackTracker?.invoke(PlayerEvent.OnContentSeekToCheckMidRoll(currentPosition))
        // Finishing a seek shows the nav panel again.
        if (self.isSeeking()) {
            self.setNavPanelVisible(true)
            self.setSeeking(false)
        }
    }
}
