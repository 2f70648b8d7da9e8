package com.normedex.tyt.tv.page.player.ch.v2

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO

/**
 * Forwards a lineup focus query. The fragment answers with the now-playing schedule and the schedule list through onResult.
 */
internal class LineupItemFocusQueryListener(private val fragment: ChannelFragmentV2) :
    (EpgLineupDTO, (EpgScheduleDTO?, List<EpgScheduleDTO>) -> Unit) -> Unit {

    override fun invoke(
        data: EpgLineupDTO,
        onResult: (EpgScheduleDTO?, List<EpgScheduleDTO>) -> Unit
    ) {
        fragment.focusQueryLineupSchedule(data, onResult)
    }
}
