/*
 * Adapts the fragment's lineup-item binding to a function type that a widget can call with lineup
 * data and its item view.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.tyt.tv.widget.TvWidgetChLineupItemV2

internal class LineupItemBindingListener(private val fragment: ChannelFragmentV2) :
    (EpgLineupDTO, TvWidgetChLineupItemV2) -> Unit {
    override fun invoke(data: EpgLineupDTO, lineupItem: TvWidgetChLineupItemV2) {
        fragment.bindLineupItem(data, lineupItem)
    }
}
