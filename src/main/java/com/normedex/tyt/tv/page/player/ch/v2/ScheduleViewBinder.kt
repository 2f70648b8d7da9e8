/*
 * Binds one schedule entry to its item view in a paged list. Entries flagged isStupidDateForTvUI
 * become date rows that show month, day and weekday without a start time. Other entries show their
 * title and, except on VOD channels, a start time. They are marked selected when they match the
 * layout's current schedule. In both cases the layout's binding listener runs, and focus and
 * clicks go back to the layout.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import android.view.View
import app.paging.PageViewModel
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.widget.TvWidgetChScheduleItemV2
import java.util.Calendar

class ScheduleViewBinder(
    private val layout: TvLayoutChLineupV2
) : PageViewModel() {

    fun bindScheduleItem(itemView: View, data: EpgScheduleDTO, position: Int) {
        if (itemView is TvWidgetChScheduleItemV2) {
            val selectedLineup: EpgLineupDTO? = layout.nowUiSelectedLineup

            val sel = selectedLineup?.sel
            Log.e("TvLayoutChLineupV2", "onBindView, schedule : $data, sel $sel")
            // The widget receives the selected lineup's sel value together with the row position
            // and the total count from getItemCount().
            itemView.bindSchedule(
                layout.nowUiSelectedLineup?.sel,
                data,
                position,
                getItemCount()
            )

            if (data.isStupidDateForTvUI) {
                itemView.setStartTimeVisible(false)
                val epoch = data.startTime
                var displayStr = ""
                try {
                    // Calendar uses the device's default time zone, so the shown date follows the
                    // device settings.
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = epoch
                    // Weekday labels are mapped from DAY_OF_WEEK, and an unexpected value gives an
                    // empty label.
                    val week = when (calendar[Calendar.DAY_OF_WEEK]) {
                        Calendar.SUNDAY -> "(日)"
                        Calendar.MONDAY -> "(一)"
                        Calendar.TUESDAY -> "(二)"
                        Calendar.WEDNESDAY -> "(三)"
                        Calendar.THURSDAY -> "(四)"
                        Calendar.FRIDAY -> "(五)"
                        Calendar.SATURDAY -> "(六)"
                        else -> ""
                    }
                    // MONTH counts from zero, hence the +1. Single digits get a leading zero, so
                    // March (2) becomes 03 and day 5 becomes 05, giving 03/05 followed by the
                    // weekday label.
                    var month = "" + (calendar[Calendar.MONTH] + 1)
                    month = if (month.length == 1) {
                        "0$month"
                    } else {
                        month
                    }
                    var date = "" + calendar[Calendar.DAY_OF_MONTH]
                    date = if (date.length == 1) {
                        "0$date"
                    } else {
                        date
                    }
                    displayStr = "$month/$date $week"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                itemView.setTitle(displayStr)
                layout.scheduleBindingListener?.invoke(data, itemView)
                itemView.onFocusChangeListener =
                    View.OnFocusChangeListener { focusView: View, hasFocus: Boolean ->
                        layout.onItemFocusChange(focusView, hasFocus)
                    }
                itemView.setOnClickListener {
                    layout.onCategoryItemClick(it)
                }
                // Date rows return here, skipping the title, start time and selection logic below.
                return
            }

            itemView.setTitle(data.titlePlusSubTitleWithSpace)

            // Selection rules differ by channel type: VOD matches content and asset id, playout
            // also needs the same start time, and any other channel matches title, subtitle and
            // id.
            if (layout.ruleUtils.isVodCh(data.channelContentType)) {
                itemView.setStartTimeVisible(false)
                itemView.isSelected =
                    layout.nowUiSelectedSchedule?.contentId == data.contentId &&
                        layout.nowUiSelectedSchedule?.assetId == data.assetId
            } else {
                itemView.setStartTimeVisible(true)
                itemView.setStartTime(data.startTime)

                if (layout.ruleUtils.isPlayoutChannel(data.channelContentType)) {
                    itemView.isSelected =
                        layout.nowUiSelectedSchedule?.contentId == data.contentId &&
                            layout.nowUiSelectedSchedule?.assetId == data.assetId &&
                            layout.nowUiSelectedSchedule?.startTime == data.startTime
                } else {
                    itemView.isSelected =
                        layout.nowUiSelectedSchedule?.title == data.title &&
                            layout.nowUiSelectedSchedule?.subTitle == data.subTitle &&
                            layout.nowUiSelectedSchedule?.id == data.id
                }
            }

            layout.scheduleBindingListener?.invoke(data, itemView)

            itemView.onFocusChangeListener =
                View.OnFocusChangeListener { focusView: View, hasFocus: Boolean ->
                    layout.onItemFocusChange(focusView, hasFocus)
                }

            itemView.setOnClickListener {
                layout.onCategoryItemClick(it)
            }
        }
    }

    override fun bindView(itemView: View?, data: Any?, position: Int) {
        // A non-schedule view is skipped, while a null view, null data or data of another type
        // throws.
        bindScheduleItem(itemView!!, data!! as EpgScheduleDTO, position)
    }
}
