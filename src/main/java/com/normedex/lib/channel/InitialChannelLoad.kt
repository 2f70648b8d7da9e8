/*
 * Loads play info, then the playlist, for a lineup. It stores them as the view's category
 * schedules and now-playing schedule, then logs the resulting nowSchedule.
 */
package com.normedex.lib.channel

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.utils.Log

suspend fun initialChannelLoad(view: ChannelPlayerView, lineup: EpgLineupDTO): Int {
    view.setNowCategorySchedules(view.dataManager.loadPlayInfo(lineup))
    view.setNowPlayingScheduleFor(
        view.dataManager.loadPlaylist(lineup),
        "initialLoadChannelInfoConcurrency"
    )
    // The function's Int result is whatever Log.e returns.
    return Log.e(
        "ChannelPlayerView",
        "onInitReadyLoadChannel Concurrency load now playing schedule : nowPlayingEpgScheduleDTO = ${view.nowSchedule}"
    )
}
