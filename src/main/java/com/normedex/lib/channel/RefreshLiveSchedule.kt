/*
 * Refreshes the now-playing schedule for a live lineup from the list the dataManager returns. The
 * first entry is taken as the current schedule and a second entry, when present, as the next one,
 * and the live schedule listener is notified.
 */
package com.normedex.lib.channel

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO

suspend fun refreshLiveSchedule(
    view: ChannelPlayerView,
    lineupDTO: EpgLineupDTO,
    nowPlayingScheduleDTO: EpgScheduleDTO
) {
    val urlList = view.dataManager.loadUrl(lineupDTO)
    if (urlList == null || urlList.isEmpty()) {
        // no now-playing or next schedule available

        view.setNowPlayingScheduleFor(null, "refreshLiveSchedule, nowAndNextSchedule not found")
        view.liveScheduleUpdateListener?.invoke(lineupDTO, null, "", null)
    } else {
        val nowSchedule = urlList[0]
        // A matching start time means the schedule hasn't changed, so neither the view state nor
        // the listener is updated.
        if (nowSchedule.startTime == nowPlayingScheduleDTO.startTime)
            return
        val descId = nowSchedule.descriptionId
        val program = view.dataManager.loadChannel(descId) ?: ""
        view.setNowPlayingScheduleFor(nowSchedule, "refreshLiveSchedule")

        // Only a list of exactly two entries passes a next schedule; lists of one or more than two
        // pass null.
        if (urlList.size == 2) {
            view.liveScheduleUpdateListener
                ?.invoke(lineupDTO, nowSchedule, program, urlList[1])
        } else {
            view.liveScheduleUpdateListener
                ?.invoke(lineupDTO, nowSchedule, program, null)
        }
    }
}
