/*
 * Adapts the fragment's category-item binding to a function type, so a widget can call it with the
 * category data and its item view.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.tyt.tv.widget.TvWidgetChCategoryItemV2

internal class CategoryItemBindingListener(private val fragment: ChannelFragmentV2) :
    (EpgCategoryDTO, TvWidgetChCategoryItemV2) -> Unit {
    override fun invoke(data: EpgCategoryDTO, categoryItem: TvWidgetChCategoryItemV2) {
        fragment.bindCategoryItem(data, categoryItem)
    }
}
