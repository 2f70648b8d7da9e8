/*
 * Shows a channel's number and title plus two schedule groups, each a set of labels in a
 * data-bound layout. setScheduleTime fills labels three to five, and clearSchedule blanks them.
 * setTimeRange, setNowScheduleTitle and setNowScheduleDesc fill labels six to eight, and
 * clearNowPlaying blanks them. Times are epoch milliseconds rendered as HH:mm in the default
 * locale.
 */
package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.databinding.TipsPanelBinding2
import java.text.DecimalFormat
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Channel info view (include channel schedule info)
 *
 */
class TvWidgetChScheduleDescription @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = DataBindingUtil.inflate<TipsPanelBinding2>(LayoutInflater.from(context), 2131624213, this, true)
    private val timeFormat: Format = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * Pads to at least three digits, so 7 becomes "007" and 1234 stays "1234".
     */
    private var chNumberFormat: DecimalFormat = DecimalFormat("000")


    fun clearNowPlaying() {
        binding.labelSeventh.text = ""
        binding.labelEighth.text = ""
        binding.labelSixth.text = ""
    }

    fun setScheduleTime(scheduleStartTime: Long, scheduleName: String) {
        // A missing name blanks the whole schedule group rather than showing a time with no title.
        if (scheduleName.isEmpty()) {
            clearSchedule()

            return
        }

        val startTimeString = timeFormat.format(scheduleStartTime)
        if (startTimeString == null || startTimeString.isEmpty()) {
            clearSchedule()

            return
        }

        // The fixed label is set only together with a time and a name, so the three labels are
        // always filled or cleared as a group.
        binding.labelThird.text = resources.getString(2131951706)
        binding.labelFourth.text = startTimeString
        binding.labelFifth.text = scheduleName
    }

    fun setTimeRange(begin: Long, end: Long) {
        val beginTime = timeFormat.format(begin)
        val endTime = timeFormat.format(end)

        // Example: a begin of 9:00 and an end of 10:30 local time give "09:00 - 10:30".
        binding.labelSeventh.text = "$beginTime - $endTime"
    }

    fun setChNumber(chNumber: Int) {
        val chNumberStr = chNumberFormat.format(chNumber)
        binding.labelFirst.text = chNumberStr
    }

    fun setChTitle(chTitle: String) {
        binding.labelSecond.setText(chTitle)
    }

    fun setNowScheduleDesc(nowScheduleDesc: String) {
        binding.labelSixth.setText(nowScheduleDesc)
    }

    fun setNowScheduleTitle(nowScheduleTitle: String) {
        binding.labelEighth.setText(nowScheduleTitle)
    }

    fun clearSchedule() {
        binding.labelFifth.text = ""
        binding.labelThird.text = ""
        binding.labelFourth.text = ""
    }
}
