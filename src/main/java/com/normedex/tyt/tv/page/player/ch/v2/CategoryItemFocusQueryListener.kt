package com.normedex.tyt.tv.page.player.ch.v2

import android.view.View
import com.normedex.lib.api.epg.obj.EpgCategoryDTO

/**
 * Forwards a category focus query to the fragment, which answers through onResult.
 */
internal class CategoryItemFocusQueryListener(private val fragment: ChannelFragmentV2) :
    (EpgCategoryDTO, (View?) -> Unit) -> Unit {

    override fun invoke(data: EpgCategoryDTO, onResult: (View?) -> Unit) {
        fragment.onCategoryItemFocusQueryLineupListener(data, onResult)
    }
}
