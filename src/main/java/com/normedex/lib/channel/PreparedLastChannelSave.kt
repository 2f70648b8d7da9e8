/*
 * Loads the channel and program details for the view's nowSchedule and reports them, with the
 * previous lineup, to the channel change listener. It then stores the lineup's cdn as the channel
 * id.
 */
package com.normedex.lib.channel

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.utils.Log

suspend fun preparedLastChannelSave(view: ChannelPlayerView, lineup: EpgLineupDTO) {
    val channelDTO = view.dataManager.loadChannel(view.nowSchedule?.descriptionId)
    val programDetailDTO = view.dataManager.loadProgramDetail(lineup, view.nowSchedule)
    view.channelChangeListener?.invoke(
        lineup,
        view.nowSchedule,
        channelDTO,
        programDetailDTO,
        view.lastChannelLineup
    )
    Log.c("ChannelPlayerView", "setOnPreparedListener setUserLastChannel = ${lineup.noAndTitle}")

    view.dataManager.setChannelId(lineup.cdn)
}
