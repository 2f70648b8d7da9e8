/*
 * Fills in one lineup row's schedule text. It first sets schedule visibility and the favourite
 * flag. For channels whose schedule is shown, it then waits briefly, asks for the current
 * schedule, and writes that schedule's title or a no-broadcast text into the row.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.R
import com.normedex.tyt.tv.widget.TvWidgetChLineupItemV2
import kotlinx.coroutines.delay

internal class ScheduleLoadCoroutine(
    private val item: TvWidgetChLineupItemV2,
    private val fragment: ChannelFragmentV2,
    private val lineup: EpgLineupDTO
) {
    suspend fun loadSchedule() {
        item.scheduleVisible = !fragment.binding.c.isPlayableChannel(lineup)
        val hasFav = fragment.binding.c.getScheduleForLineup(lineup)

        Log.i("ChannelFragmentV2", "${lineup.noAndTitle} hasFav = $hasFav")
        item.hasFavorite = hasFav

        if (fragment.binding.c.isPlayableChannel(lineup)) {
            // 不顯示節目時，不需要取得節目資訊
            return
        }

        // delay is cancellable, so if the calling coroutine is cancelled during this wait, no
        // fetch starts.
        delay(500L)

        fragment.binding.c.fetchChannelCdnLineup(lineup) { schedule ->
            bindSchedule(item, fragment, schedule)
        }
    }

    private fun bindSchedule(
        item: TvWidgetChLineupItemV2,
        fragment: ChannelFragmentV2,
        schedule: EpgScheduleDTO?
    ) {
        // A null schedule shows the no_broadcast string resource instead of a title.
        if (schedule == null) {
            item.schedule = fragment.resources.getString(R.string.no_broadcast)
        } else {
            item.schedule = schedule.titlePlusSubTitleWithSpace
        }
    }
}
