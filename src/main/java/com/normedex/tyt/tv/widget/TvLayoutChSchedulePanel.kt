package com.normedex.tyt.tv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import app.databinding.ChScheduleHeaderBindingBase
import app.databinding.TvLayoutChSchedulePanelBinding
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.tyt.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The schedule column of the channel lineup: the channel's title, its programmes as rows of start
 * time and title (the one playing now marked), and loading and empty states. Clicking the title
 * asks for more of the displayed channel.
 */
class TvLayoutChSchedulePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: TvLayoutChSchedulePanelBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tv_layout_ch_schedule_panel, this, true)

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.TAIWAN)
    private val scheduleAdapter = ArrayObjectAdapter(SchedulePresenter())
    private var nowPlaying: EpgScheduleDTO? = null
    private var displayLineup: EpgLineupDTO? = null
    private var itemClickListener: ((Any, View) -> Unit)? = null
    private var moreBtnClickListener: ((EpgLineupDTO?) -> Unit)? = null

    var title: String?
        get() = binding.titleText.text?.toString()
        set(value) {
            binding.titleText.text = value
        }

    init {
        binding.scheduleGrid.adapter = ItemBridgeAdapter(scheduleAdapter)
        binding.titleText.setOnClickListener { moreBtnClickListener?.invoke(displayLineup) }
    }

    /** Shows the loading state: the list and the empty text go until setScheduleList. */
    fun beginLoading() {
        binding.scheduleGrid.visibility = View.INVISIBLE
        binding.emptyText.visibility = View.GONE
    }

    fun setProgressBarVisible(visible: Boolean) {
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun clearSchedule() {
        scheduleAdapter.clear()
    }

    fun setNowDisplayEpgLineup(lineup: EpgLineupDTO) {
        displayLineup = lineup
    }

    /** Back to the top of an empty, idle panel. */
    fun resetPanel() {
        binding.scheduleGrid.selectedPosition = 0
        setProgressBarVisible(false)
        binding.emptyText.visibility = View.GONE
    }

    /** Ends loading; an empty list shows the empty text. The playing programme is selected. */
    fun setScheduleList(schedules: List<EpgScheduleDTO>) {
        scheduleAdapter.setItems(schedules, null)
        setProgressBarVisible(false)
        binding.scheduleGrid.visibility = if (schedules.isEmpty()) View.INVISIBLE else View.VISIBLE
        binding.emptyText.visibility = if (schedules.isEmpty()) View.VISIBLE else View.GONE
        selectNowPlaying()
    }

    fun setNowPlayingSchedule(schedule: EpgScheduleDTO) {
        nowPlaying = schedule
        scheduleAdapter.notifyArrayItemRangeChanged(0, scheduleAdapter.size())
        selectNowPlaying()
    }

    fun setOnScheduleItemClickListener(listener: ((Any, View) -> Unit)?) {
        itemClickListener = listener
    }

    fun setOnMoreBtnClickListener(listener: ((EpgLineupDTO?) -> Unit)?) {
        moreBtnClickListener = listener
    }

    private fun isNowPlaying(schedule: EpgScheduleDTO): Boolean {
        val playing = nowPlaying ?: return false
        return playing.startTime == schedule.startTime && playing.title == schedule.title
    }

    private fun selectNowPlaying() {
        val index = (0 until scheduleAdapter.size()).firstOrNull { isNowPlaying(scheduleAdapter.get(it) as EpgScheduleDTO) }
        if (index != null) binding.scheduleGrid.selectedPosition = index
    }

    private inner class SchedulePresenter : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val item: ChScheduleHeaderBindingBase =
                DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.tv_widget_ch_schedule_item, parent, false)
            val view = item.root
            view.setOnClickListener { v -> v.tag?.let { itemClickListener?.invoke(it, v) } }
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
            val schedule = item as EpgScheduleDTO
            val item = DataBindingUtil.getBinding<ChScheduleHeaderBindingBase>(viewHolder.view) ?: return
            viewHolder.view.tag = schedule
            item.timeText.text = timeFormat.format(schedule.startTime)
            item.titleText.text = schedule.titlePlusSubTitleWithSpace
            item.playingMarker.visibility =
                if (isNowPlaying(schedule)) View.VISIBLE else View.INVISIBLE
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {
            viewHolder.view.tag = null
        }
    }
}
