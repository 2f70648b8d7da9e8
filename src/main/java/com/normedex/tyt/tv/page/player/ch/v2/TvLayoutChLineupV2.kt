/*
 * A TV channel guide panel with three columns: categories, lineups (channels) and schedules, each
 * a list driven by its own binder created with this layout. The public entry points
 * onItemFocusChange and onCategoryItemClick route events by the type of the view's tag. Focusing a
 * category asks the host for its lineups, and focusing a lineup asks for its schedules, through
 * reply callbacks. Replies that arrive after the focus has moved on are dropped by comparing
 * against the nowUiSelected fields. The expand methods and setVisibility switch between the
 * lineup-only, category and schedule layouts by toggling panel and indicator visibility. The
 * nowPlaying fields hold what the host reports as playing, and they are used to preselect rows and
 * to filter schedule clicks.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.tv.widget.TvLiTVProudPageView
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.R
import com.normedex.tyt.tv.widget.TvWidgetChLineupItemV2
import app.databinding.ChLineupIndicatorBinding
import java.util.Calendar

/**
 * The platform focus-change signature is reused for the panel's own focus listeners, and every
 * call site here passes hasFocus as true.
 */
typealias LayoutEventListener = View.OnFocusChangeListener

// 頻道清單
class TvLayoutChLineupV2 : ConstraintLayout {

    /**
     * There are only the XML-inflation constructors, and this one delegates with a default style
     * of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Kotlin runs property initializers before this body, so the three binders declared below
     * already exist when they are handed to the lists.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tv_layout_ch_lineup_v2, this, true)
        binding.lineupPanel.lineupList.setModel(lineupListModel)
        binding.catPanel.proudPageView.setModel(categoryListModel)
        binding.schedulePanel.scheduleList.setModel(scheduleListModel)
    }

    private var categoryFocusListener: LayoutEventListener? = null
    /**
     * This is set by the host to the channel actually playing, while nowUiSelectedLineup follows
     * D-pad focus, and the two can differ.
     */
    var nowPlayingEpgLineup: EpgLineupDTO? = null
        private set
    var nowPlayingEpgCategory: EpgCategoryDTO? = null
        private set
    private var nowPlayingEpgSchedule: EpgScheduleDTO? = null
    /**
     * This is compared by equality in onLineupFocused to skip refetching when the same lineup is
     * focused again, and to discard stale schedule replies.
     */
    var nowUiSelectedLineup: EpgLineupDTO? = null
        private set
    var nowUiSelectedCategory: EpgCategoryDTO? = null
        private set
    /**
     * This is filled from the host's schedule reply and is used by selectMatching to scroll to
     * that schedule by id.
     */
    var nowUiSelectedSchedule: EpgScheduleDTO? = null
    private var lineupClickListener: ((View, EpgLineupDTO) -> Unit)? = null
    private var lineupFocusListener: LayoutEventListener? = null
    /**
     * The host receives the focused lineup and a reply function, which it calls with the schedule
     * to select and the full schedule list.
     */
    private var lineupFocusQueryScheduleListener: ((EpgLineupDTO, (EpgScheduleDTO?, List<EpgScheduleDTO>) -> Unit) -> Unit)? = null
    private var categoryFocusQueryLineupListener: ((EpgCategoryDTO, (List<EpgLineupDTO>) -> Unit) -> Unit)? = null
    /**
     * This is a one-shot hook that runs after the next accepted schedule reply and is then
     * cleared, whether the list is empty or not.
     */
    private var scheduleLoadingCallback: (() -> Unit)? = null

    private var scheduleClickListener: ((View, EpgScheduleDTO) -> Unit)? = null
    private var scheduleFocusListener: LayoutEventListener? = null
    var lineupBindingListener: ((Any?, View) -> Unit)? = null
    var categoryBindingListener: ((Any?, View) -> Unit)? = null
    var scheduleBindingListener: ((Any?, View) -> Unit)? = null

    /**
     * Assigned in the constructor before any other method can touch it.
     */
    private lateinit var binding: ChLineupIndicatorBinding
    private val lineupListModel = LineupViewBinder(this)
    private val categoryListModel = ChLineupCategoryBinder(this)
    /**
     * Decides how schedule clicks and titles behave from channelContentType, and it is public so
     * the host can replace it.
     */
    var ruleUtils = EpgRuleUtils()
    private val scheduleListModel = ScheduleViewBinder(this)

    /**
     * Clears the focus listeners and all selection state, but keeps the click, query and binding
     * listeners and the list data. After a reset, the next focus on any lineup or category
     * refetches its data.
     */
    fun reset() {
        categoryFocusListener = null
        lineupFocusListener = null
        scheduleFocusListener = null
        nowPlayingEpgLineup = null
        nowPlayingEpgCategory = null
        nowPlayingEpgSchedule = null
        nowUiSelectedLineup = null
        nowUiSelectedCategory = null
        nowUiSelectedSchedule = null
    }

    val isCategoryListShown get() = binding.catPanel.root.visibility == VISIBLE

    val isScheduleListShown get() = binding.schedulePanel.root.visibility == VISIBLE

    /**
     * While the schedule panel shows its empty placeholder, up and down presses are consumed here,
     * so focus does not move within the panel or leave it.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null)
            return super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (isScheduleListShown && binding.schedulePanel.scheduleEmpty.visibility == VISIBLE)
                        return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    fun setCategories(categories: ArrayList<EpgCategoryDTO>) {
        categoryListModel.setData(categories)
    }

    /**
     * With true, the category column is shown and the current category is selected. With false,
     * the panel returns to the lineup column, but nothing changes if there are no lineups to
     * focus.
     */
    fun setCategoryExpand(isSecondLevel: Boolean) {
        if (isSecondLevel) {
            binding.schedulePanel.root.visibility = GONE
            binding.indicatorSecond.visibility = VISIBLE
            binding.indicatorFirst.visibility = GONE

            //顯示分類列表
            binding.catPanel.root.visibility = VISIBLE
            // The cast assumes every item in the category list is an EpgCategoryDTO, and the match
            // is on categoryId, not on object equality.
            categoryListModel.selectMatching(shouldScroll = true) {
                nowUiSelectedCategory?.categoryId == (it as EpgCategoryDTO).categoryId
            }
        } else {
            if (lineupListModel.isEmpty()) {
                return
            }
            binding.schedulePanel.root.visibility = GONE
            binding.indicatorSecond.visibility = VISIBLE
            binding.indicatorFirst.visibility = VISIBLE

            //隱藏分類列表
            binding.catPanel.root.visibility = GONE

            // Focus is given back to the previously selected lineup row.
            lineupListModel.reselect(true)
        }
    }

    /**
     * The loading indicator is shown and then hidden within the same call, so only the empty
     * placeholder persists afterwards. This also clears the placeholder that onCategoryFocused may
     * have left.
     */
    fun setLineups(lineupDTOs: ArrayList<EpgLineupDTO>) {
        binding.lineupPanel.apply {
            lineupLoading.visibility = VISIBLE
            lineupEmpty.visibility = GONE
            lineupListModel.setData(lineupDTOs)
            lineupLoading.visibility = GONE
            if (lineupDTOs.isEmpty()) {
                lineupEmpty.visibility = VISIBLE
            }
        }
    }

    /**
     * The playing category also becomes the UI selection. A null category shows the
     * recently-watched title instead of a name.
     */
    fun setNowPlayingEpgCategory(category: EpgCategoryDTO?) {
        nowPlayingEpgCategory = category
        nowUiSelectedCategory = category
        Log.e(TAG, "nowPlayingEpgCategory = ${category?.categoryZhTW}")
        binding.lineupPanel.lineupTitle.text = category?.categoryZhTW
            ?: resources.getString(R.string.landing_tab_recently_watched)
    }

    fun setNowPlayingEpgLineup(lineup: EpgLineupDTO?) {
        nowPlayingEpgLineup = lineup
    }

    fun setNowPlayingEpgSchedule(schedule: EpgScheduleDTO?) {
        nowPlayingEpgSchedule = schedule
    }

    fun setOnCategoryItemBindingListener(listener: ((Any?, View) -> Unit)?) {
        categoryBindingListener = listener
    }

    fun setOnCategoryItemFocusListener(listener: LayoutEventListener?) {
        categoryFocusListener = listener
    }

    /**
     * The host receives the category and a reply taking its lineups, and an empty reply only shows
     * the empty placeholder.
     */
    fun setOnCategoryItemFocusQueryLineupListener(listener: ((EpgCategoryDTO, (List<EpgLineupDTO>) -> Unit) -> Unit)?) {
        categoryFocusQueryLineupListener = listener
    }

    fun setOnLineupItemBindingListener(listener: ((Any?, View) -> Unit)?) {
        lineupBindingListener = listener
    }

    fun setOnLineupItemClickListener(listener: ((View, EpgLineupDTO) -> Unit)?) {
        lineupClickListener = listener
    }

    fun setOnLineupItemFocusListener(listener: LayoutEventListener?) {
        lineupFocusListener = listener
    }

    fun setOnLineupItemFocusQueryScheduleListener(listener: ((EpgLineupDTO, (EpgScheduleDTO?, List<EpgScheduleDTO>) -> Unit) -> Unit)?) {
        lineupFocusQueryScheduleListener = listener
    }

    fun setOnScheduleItemBindingListener(listener: ((Any?, View) -> Unit)?) {
        scheduleBindingListener = listener
    }

    fun setOnScheduleItemClickListener(listener: ((View, EpgScheduleDTO) -> Unit)?) {
        scheduleClickListener = listener
    }

    fun setOnScheduleItemFocusListener(listener: LayoutEventListener?) {
        scheduleFocusListener = listener
    }

    /**
     * This is set only by setScheduleExpand and is consumed in onLineupFocused's reply handler.
     */
    private fun setScheduleLoadingOneTimeCallbackListener(listener: (() -> Unit)?) {
        scheduleLoadingCallback = listener
    }

    /**
     * With true, the schedule column is opened for the lineup selected in the UI. With false, the
     * panel goes back to the lineup-only layout, clears the row highlights and refocuses the
     * selected lineup.
     */
    fun setScheduleExpand(isSecondLevel: Boolean) {
        if (isSecondLevel) {
            binding.catPanel.root.visibility = GONE
            binding.indicatorFirst.visibility = VISIBLE
            binding.indicatorSecond.visibility = GONE
            // The schedule panel stays hidden until the pending reply arrives. At that point
            // scrollToSelectedSchedule shows it and scrolls it.
            if (binding.schedulePanel.scheduleLoading.visibility == VISIBLE) {
                // 節目表仍在載入，等載入完成後再捲動到選取的節目
                setScheduleLoadingOneTimeCallbackListener {
                    scrollToSelectedSchedule(isSecondLevel)
                }
            } else {
                binding.schedulePanel.root.visibility = VISIBLE
                scheduleListModel.selectMatching(shouldScroll = true) {
                    nowUiSelectedSchedule?.id == (it as EpgScheduleDTO).id
                }

                // The selected lineup row is highlighted and the other rows are grayed, because
                // isSecondLevel is true here.
                updateScheduleItemStates(isSecondLevel, binding.lineupPanel.lineupList)
            }
        } else {
            resetItemStyles(binding.lineupPanel.lineupList)
            binding.catPanel.root.visibility = GONE
            binding.indicatorFirst.visibility = VISIBLE
            binding.indicatorSecond.visibility = VISIBLE
            binding.schedulePanel.root.visibility = GONE
            lineupListModel.reselect(true)
        }
    }


    /**
     * The list is made visible before the data is set, so a refill after an empty result brings it
     * back. An empty list swaps it for the placeholder.
     */
    fun setSchedules(schedules: ArrayList<EpgScheduleDTO>) {
        binding.schedulePanel.apply {
            scheduleLoading.visibility = VISIBLE
            scheduleEmpty.visibility = GONE
            scheduleList.visibility = VISIBLE
            scheduleListModel.setData(schedules)
            scheduleLoading.visibility = GONE
            if (schedules.isEmpty()) {
                scheduleList.visibility = GONE
                scheduleEmpty.visibility = VISIBLE
            }
        }
    }

    /**
     * A category click only collapses the category column, so the lineups already loaded on focus
     * stay in place.
     */
    private fun onCategoryClick(view: View, category: EpgCategoryDTO) {
        setCategoryExpand(false)
    }

    /**
     * This is the deferred half of setScheduleExpand(true), run once the schedule reply has filled
     * the list and set nowUiSelectedSchedule.
     */
    private fun scrollToSelectedSchedule(isSecondLevel: Boolean) {
        binding.schedulePanel.root.visibility = VISIBLE
        Log.i(TAG, "scheduleVM.scrollToSpecifyData nowUiSelectedSchedule = ${nowUiSelectedSchedule?.title} - ${nowUiSelectedSchedule?.subTitle} ")
        scheduleListModel.selectMatching(shouldScroll = true) {
            nowUiSelectedSchedule?.id == (it as EpgScheduleDTO).id
        }

        updateScheduleItemStates(isSecondLevel, binding.lineupPanel.lineupList)
    }

    /**
     * Refocusing the current category only refreshes the title. A new category clears the lineup
     * list, shows loading and asks the host. If no query listener is set, only the selection and
     * title change.
     */
    private fun onCategoryFocused(view: View, category: EpgCategoryDTO) {
        Log.e(TAG, "onCategoryItemFocused ${category.categoryZhTW}")

        categoryFocusListener?.onFocusChange(view, true)
        if (!(category == nowUiSelectedCategory)) {
            nowUiSelectedCategory = category
        } else {
            binding.lineupPanel.lineupTitle.text = category.categoryZhTW
            return
        }
        binding.lineupPanel.lineupTitle.text = category.categoryZhTW
        categoryFocusQueryLineupListener?.also { cb ->
            binding.lineupPanel.lineupList.resetData()
            binding.lineupPanel.lineupLoading.visibility = VISIBLE
            cb.invoke(category) { list ->
                if (category != nowUiSelectedCategory) return@invoke
                if (list.isEmpty()) {
                    binding.lineupPanel.lineupEmpty.visibility = VISIBLE
                    binding.lineupPanel.lineupLoading.visibility = GONE
                    return@invoke
                }
                setLineups(ArrayList(list))
            }
        }
    }

    /**
     * Clicks are routed by the view's tag type, and a view with any other tag, or none, is
     * ignored.
     */
    fun onCategoryItemClick(view: View) {
        when (view.tag) {
            is EpgCategoryDTO -> onCategoryClick(view, view.tag as EpgCategoryDTO)
            is EpgLineupDTO -> dispatchLineupClick(view, view.tag as EpgLineupDTO)
            is EpgScheduleDTO -> onScheduleClick(view, view.tag as EpgScheduleDTO)
        }
    }

    /**
     * Losing focus is ignored, so only the newly focused item drives selection and queries.
     */
    fun onItemFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        when (view.tag) {
            is EpgCategoryDTO -> onCategoryFocused(view, view.tag as EpgCategoryDTO)
            is EpgLineupDTO -> onLineupFocused(view, view.tag as EpgLineupDTO)
            is EpgScheduleDTO -> onScheduleFocused(view, view.tag as EpgScheduleDTO)
        }
    }

    private fun dispatchLineupClick(view: View, lineup: EpgLineupDTO) {
        lineupClickListener?.invoke(view, lineup)
    }

    /**
     * The focused row's expand highlight is cleared first. Then, if the lineup actually changed,
     * its schedules are requested, and replies for a lineup that is no longer selected are
     * ignored.
     */
    private fun onLineupFocused(view: View, lineup: EpgLineupDTO) {
        (view as? TvWidgetChLineupItemV2)?.setScheduleExpandChangeBackgroundColor(false)

        lineupFocusListener?.also { _ ->
            lineupFocusListener?.onFocusChange(view, true)
        }
        // Skips the host query when this lineup is already selected, for example when focus comes
        // back to it from the schedule column.
        if (lineup == nowUiSelectedLineup) return

        nowUiSelectedLineup = lineup
        lineupFocusQueryScheduleListener?.also { cb ->
            binding.schedulePanel.scheduleList.resetData()
            binding.schedulePanel.scheduleLoading.visibility = VISIBLE
            cb.invoke(lineup) { todaySchedule, list ->
                if (lineup != nowUiSelectedLineup) return@invoke
                Log.e(TAG,
                    "uiSelectedSchedule : title = ${todaySchedule?.title}, subTitle = ${todaySchedule?.subTitle}, startTime = ${todaySchedule?.startTime}, contentId = ${todaySchedule?.contentId}, assetId = ${todaySchedule?.assetId}"
                )
                nowUiSelectedSchedule = todaySchedule
                if (list.isEmpty()) {
                    binding.schedulePanel.scheduleEmpty.visibility = VISIBLE
                    binding.schedulePanel.scheduleLoading.visibility = GONE

                    scheduleLoadingCallback?.invoke()
                    scheduleLoadingCallback = null
                    return@invoke
                }
                setSchedules(ArrayList(list))

                scheduleLoadingCallback?.invoke()
                scheduleLoadingCallback = null
            }
        }
    }

    /**
     * Live channels forward only the first schedule, with no asset check. Playout channels block
     * clicks on the playing cdn unless sel is 1, and allow only index 0 when sel is not 1.
     * Everything that is not live is then asset-checked.
     */
    private fun onScheduleClick(view: View, schedule: EpgScheduleDTO) {
        Log.e(TAG, "onScheduleItemClick nowPlayingEpgSchedule = $nowPlayingEpgSchedule, schedule = $schedule")

        when {
            ruleUtils.isLive(schedule.channelContentType) -> {
                val index = scheduleListModel.indexOf(schedule)
                if (index == 0)
                    scheduleClickListener?.invoke(view, schedule)
                return
            }
            ruleUtils.isPlayoutChannel(schedule.channelContentType) -> {
                nowUiSelectedLineup?.also { lineup ->
                Log.c(TAG, "onScheduleItemClick, nowUiSelectedLineup.sel = ${lineup.sel}")

                // 與正在播放的頻道相同且 sel 不為 1 時不處理點擊
                nowPlayingEpgLineup?.also { pl ->
                    if (pl.cdn == lineup.cdn && lineup.sel != 1)
                        return
                }

                // For example, a playout lineup on a different cdn with sel 2 lets index 0
                // through, while index 3 needs sel equal to 1.
                if (lineup.sel != 1 && scheduleListModel.indexOf(schedule) != 0)
                    return
            } }
        }
        // A schedule with no assetId, or one flagged isStupidDateForTvUI, never reaches the click
        // listener unless it is on a live channel.
        if (schedule.assetId.isNullOrEmpty() || schedule.isStupidDateForTvUI) {
            Log.c(TAG, "schedule.assetId is null or empty, title = ${schedule.title}")
            return
        }
        Log.i(TAG, "onScheduleItemClick nowUiSelectedLineup?.sel = ${nowUiSelectedLineup?.sel}")
        scheduleClickListener?.invoke(view, schedule)
    }

    private fun onScheduleFocused(view: View, schedule: EpgScheduleDTO) {
        // VOD channels show only the fixed label, and other channels prefix it with the formatted
        // start date.
        val scheduleTitleTxt = if (ruleUtils.isVodCh(schedule.channelContentType)) {
            resources.getString(R.string.sponsored_cueup)
        } else {
            dateFormat(schedule.startTime) + resources.getString(R.string.sponsored_cueup)
        }
        binding.schedulePanel.scheduleTitle.text = scheduleTitleTxt
        scheduleFocusListener?.onFocusChange(view, true)
    }

    /**
     * Uses the device's default Calendar and time zone, and returns an empty string if formatting
     * throws. For example, a start time on March 5 gives MONTH 2, which becomes "03/05" followed
     * by that weekday's label.
     */
    private fun dateFormat(long: Long): String {
        var result = ""
        try {
            // 獲取日歷實例
            val calendar = Calendar.getInstance()

            // 將時間設置為指定的時間戳
            calendar.timeInMillis = long

            // 獲取星期幾
            val dayOfWeekStr = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.MONDAY -> "(\u4e00)"
                Calendar.TUESDAY -> "(\u4e8c)"
                Calendar.WEDNESDAY -> "(\u4e09)"
                Calendar.THURSDAY -> "(\u56db)"
                Calendar.FRIDAY -> "(\u4e94)"
                Calendar.SATURDAY -> "(\u516d)"
                Calendar.SUNDAY -> "(\u65e5)"
                else -> ""
            }

            // 獲取日期
            val day = "${calendar.get(Calendar.MONTH) + 1}".replaceDateNumberDot() + "/" + "${calendar.get(Calendar.DAY_OF_MONTH)}".replaceDateNumberDot()
            result = "$day $dayOfWeekStr"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Pads a one-character number with a leading zero, so "7" becomes "07" and "12" is unchanged.
     */
    private fun String.replaceDateNumberDot() = when (length) {
        1 -> "0$this"
        else -> this
    }

    /**
     * Only rows currently attached as children are restyled, and rows bound later are not touched
     * by this loop.
     */
    private fun resetItemStyles(list: TvLiTVProudPageView) {
        for (i in 0 until list.childCount) {
            val view = list.getChildAt(i)
            if (view is TvWidgetChLineupItemV2) {
                view.setScheduleExpandChangeBackgroundColor(false)
                view.setStupidTextGray(false)
            }
        }
    }

    /**
     * The row whose tag equals nowUiSelectedLineup is highlighted and never grayed. The other rows
     * are grayed only when isSecondLevel is true.
     */
    private fun updateScheduleItemStates(isSecondLevel: Boolean, list: TvLiTVProudPageView) {
        for (i in 0 until list.childCount) {
            val view = list.getChildAt(i)
            if (view is TvWidgetChLineupItemV2) {
                val lineup = view.tag
                if (lineup != null && lineup == nowUiSelectedLineup) {
                    view.setStupidTextGray(false)
                    view.setScheduleExpandChangeBackgroundColor(true)
                } else {
                    view.setStupidTextGray(isSecondLevel)
                    view.setScheduleExpandChangeBackgroundColor(false)
                }
            }
        }
    }

    /**
     * Showing the panel focuses the playing lineup's row. Hiding it collapses to the lineup-only
     * layout and clears the lineup selection.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            nowPlayingEpgLineup?.also { lineup ->
                lineupListModel.selectMatching(shouldScroll = true) { item ->
                    fun nowPlaying() : EpgLineupDTO {
                        return lineup
                    }

                    // The row is matched by cdn rather than by object equality, so a fresh copy of
                    // the playing lineup still matches.
                    return@selectMatching nowPlaying().cdn == (item as EpgLineupDTO).cdn
                }
            }
        } else {
            // Clearing this makes the next lineup focus refetch schedules, because the equality
            // check in onLineupFocused can no longer short-circuit.
            nowUiSelectedLineup = null
            binding.catPanel.root.visibility = GONE
            binding.indicatorFirst.visibility = VISIBLE
            binding.indicatorSecond.visibility = VISIBLE
            binding.schedulePanel.root.visibility = GONE
            resetItemStyles(binding.lineupPanel.lineupList)
        }

    }

    companion object {
        /**
         * This is the log tag used by every Log call in the panel.
         */
        internal const val TAG = "TvLayoutChLineupV2"
    }
}
