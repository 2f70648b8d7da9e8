/*
 * Passes a category focus query to the fragment through scheduleCategoryLoad, along with the
 * callback that receives that category's lineup list.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO

internal class CategoryItemFocusQueryListener(private val fragment: ChannelFragmentV2) :
    (EpgCategoryDTO, (List<EpgLineupDTO>) -> Unit) -> Unit {

    override fun invoke(data: EpgCategoryDTO, onResult: (List<EpgLineupDTO>) -> Unit) {
        fragment.scheduleCategoryLoad(data, onResult)
    }
}
