package com.normedex.tyt.tv.page.player.ch.v2

import android.view.View
import com.normedex.lib.api.epg.obj.EpgLineupDTO

/**
 * Forwards a lineup focus query. The fragment answers with two nullable views through onResult.
 */
internal class LineupItemFocusQueryListener(private val fragment: ChannelFragmentV2) :
    (EpgLineupDTO, (View?, View?) -> Unit) -> Unit {

    override fun invoke(
        data: EpgLineupDTO,
        onResult: (View?, View?) -> Unit
    ) {
        fragment.onLineupItemFocusQueryScheduleListener(data, onResult)
    }
}
