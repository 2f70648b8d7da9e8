/*
 * Binds one channel lineup entry to its item view in a paged list. It fills in the number, name
 * and selectability, marks the entry that is playing now, lets the layout's listener add more, and
 * routes focus and clicks back to the layout.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import android.view.View
import app.paging.PageViewModel
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.tyt.tv.widget.TvWidgetChLineupItemV2

class LineupViewBinder(
    private val layout: TvLayoutChLineupV2
) : PageViewModel() {

    fun bindLineupItem(itemView: View, data: EpgLineupDTO, position: Int) {
        if (itemView is TvWidgetChLineupItemV2) {
            itemView.let { lineupItemView ->
                lineupItemView.setChNumber(data.getChannelId().toString().padStart(3, '0'));
                lineupItemView.setChName(data.getName())
                // The schedule text is cleared on each bind, so a reused view shows none until it
                // is set again.
                lineupItemView.setSchedule("")

                lineupItemView.setLineupSelectable(
                    data.getSel() == 1)

                lineupItemView.setTag(data)

                // The playing entry is matched by CDN. When nothing is playing, the selected flag
                // is left as it was.
                layout.nowPlayingEpgLineup?.let {
                    lineupItemView.isSelected =
                        it.cdn == data.getCdn()
                }

                layout.lineupBindingListener?.invoke(data, itemView)

                itemView.onFocusChangeListener =
                    View.OnFocusChangeListener { focusView: View, hasFocus: Boolean ->
                        layout.onItemFocusChange(focusView, hasFocus)
                    }

                itemView.setOnClickListener {
                    layout.onCategoryItemClick(it)
                }
            }
        }
    }

    override fun bindView(itemView: View?, data: Any?, position: Int) {
        // A view that is not a lineup widget is skipped, while a null view, null data or data of
        // another type throws here.
        bindLineupItem(itemView!!, data!! as EpgLineupDTO, position)
    }
}
