/*
 * Draws the channel banner: channel number and name, HD badge, current and next programme, a
 * progress bar and start and end labels. bindData stores the lineup and current schedule and picks
 * one of two layouts. VOD channels hide the next-programme and duration views, while other
 * channels show the next programme and the schedule's start and end times. updateProgress is
 * called repeatedly and reuses the stored lineup and schedule. It moves the bar either from
 * playback position (VOD) or from the wall clock against the schedule. A clock helper bound to the
 * channel-name view follows the banner's window focus.
 */
package com.normedex.tyt.tv.page.player.ch.v2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.clock.ClockTimeUpdater
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import app.databinding.ChannelBannerBinding2
import playbackspeed.PlaybackTimeFormatter
import java.text.SimpleDateFormat
import java.util.Locale

class TvLayoutChBannerV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "TvChBanner"
    }

    /**
     * The two formatters serve different parts: the full HH:mm:ss one is only passed to the VOD
     * layout. The short one formats schedule times and the next programme's start.
     */
    private val fullTimeFormat = SimpleDateFormat("HH:mm:ss", Locale.TAIWAN)
    private val shortTimeFormat = SimpleDateFormat("HH:mm", Locale.TAIWAN)

    private val ruleUtils = EpgRuleUtils()
    private var channelLineup: EpgLineupDTO? = null
    private var currentSchedule: EpgScheduleDTO? = null
    /**
     * Starts true and is reapplied by every bindData call, so a collapsed banner stays collapsed
     * across rebinds.
     */
    private var expanded = true

    private lateinit var binding: ChannelBannerBinding2
    private lateinit var progressHelper: ClockTimeUpdater

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.tv_layout_ch_banner_v2,
            this,
            true
        )
        // The helper is told it has focus straight away, so it is active before the first real
        // focus callback arrives.
        progressHelper = ClockTimeUpdater(binding.channelNameText).apply {
            // 初始即視為取得視窗焦點
            setWindowFocus(true)
            onWindowFocusChanged(true)
        }
    }

    /**
     * 根據當前與下一個節目資訊更新 UI
     */
    private fun bindNormalSchedule(
        currentSchedule: EpgScheduleDTO?,
        channelNumber: String?,
        nextSchedule: EpgScheduleDTO?,
        timeFormat: SimpleDateFormat
    ) {
        binding.run {
            menuItemTwoText.visibility = VISIBLE
            menuItemThreeText.visibility = VISIBLE
            durationText.visibility = VISIBLE
            rightHintText.visibility = GONE
            menuIconThree.visibility = GONE
        }

        // 更新當前節目時程資訊
        updateTimeText("00:00", currentSchedule, timeFormat)

        // 更新下一個節目資訊
        binding.menuItemThreeText.text = if (nextSchedule == null) {
            // For example, a next programme starting at 21:30 is shown as "21:30 " followed by its
            // title and subtitle.
            resources.getString(R.string.stb_lite_text_schedule_empty)
        } else {
            (shortTimeFormat.format(nextSchedule.startTime)
                    + " "
                    + nextSchedule.titlePlusSubTitleWithSpace)
        }
        binding.channelNumberText.text = channelNumber
    }

    private fun bindVodSchedule(
        currentSchedule: EpgScheduleDTO?,
        channelNumber: String?,
        timeFormat: SimpleDateFormat
    ) {
        Log.c(TAG, "setVodChScheduleData scheduleDTO = $currentSchedule")
        binding.run {
            menuItemTwoText.visibility = GONE
            menuItemThreeText.visibility = GONE
            durationText.visibility = GONE
            rightHintText.visibility = VISIBLE
            menuIconThree.visibility = VISIBLE
        }

        // 不顯示「下一個節目」資訊，改顯示 channelNumber
        binding.channelNumberText.text = channelNumber
    }


    /**
     * 更新文字與時間資訊，顯示節目的開始與結束時間及進度
     */
    private fun updateTimeText(
        channelNumber: String,
        scheduleDTO: EpgScheduleDTO?,
        timeFormat: SimpleDateFormat
    ) {
        // The empty case clears the bar and the duration. The caller-supplied text fills the start
        // and end labels instead of real times.
        if (scheduleDTO == null) {
            // 無節目資料 -> 顯示空
            binding.menuItemOneText.text = resources.getString(R.string.stb_lite_text_schedule_empty)
            binding.progressSeekBar.progress = 0
            binding.durationText.text = ""
            binding.channelLogoLabelText.text = channelNumber
            binding.nextProgramText.text = channelNumber
        } else {
            // 計算進度
            val currentTime = System.currentTimeMillis()
            val totalDuration = (scheduleDTO.endTime - scheduleDTO.startTime).toFloat()
            // Progress is scaled to thousandths of the programme. For example, a 10:00–11:00
            // programme at 10:15 gives 1000 × (900000 / 3600000) = 250.
            val progress = (1000 * ((currentTime - scheduleDTO.startTime) / totalDuration)).toInt()

            binding.progressSeekBar.progress = progress
            val startTimeStr = timeFormat.format(scheduleDTO.startTime)
            val endTimeStr = timeFormat.format(scheduleDTO.endTime)

            binding.durationText.text = "$startTimeStr - $endTimeStr"
            binding.channelLogoLabelText.text = startTimeStr
            binding.nextProgramText.text = endTimeStr
        }
    }

    /**
     * 供外部呼叫以更新進度資訊，例如播放時的進度
     */
    fun updateProgress(currentChannelId: EpgLineupDTO?, progress: Long, max: Long) {
        // Updates are skipped while the banner is hidden. They are also skipped for a non-positive
        // max, which avoids dividing by zero, and once progress has reached max.
        if (visibility != VISIBLE) return

        // 若 max 小於等於 0 或 progress >= max，則不處理
        if (max <= 0 || progress >= max) return

        // 若有指定頻道且其 cdn 與目前 channelLineup 不同，則不處理
        if (currentChannelId != null && currentChannelId.cdn != channelLineup?.cdn) {
            return
        }

        channelLineup?.let { lineup ->
            val isVodCh = ruleUtils.isVodCh(lineup.contentType)
            if (isVodCh) {
                // For example, progress 30000 of max 120000 gives 250. Formatting errors are
                // swallowed, leaving the previous labels in place.
                val percentage = (1000 * (progress / max.toFloat())).toInt()
                try {
                    binding.progressSeekBar.progress = percentage
                    binding.channelLogoLabelText.text = PlaybackTimeFormatter.formatTime(progress, max)
                    binding.nextProgramText.text = PlaybackTimeFormatter.formatTime(max, max)
                } catch (e: Exception) {
                    // ignore
                }
            }

            currentSchedule?.let {
                // 若非點播 (VOD) 則更新基本時間顯示
                if (!isVodCh) {
                    // Non-VOD channels ignore the playback position and recompute progress from
                    // the current time against the stored schedule.
                    updateTimeText("00:00:00", it, shortTimeFormat)
                }
            }
        }
    }

    /**
     * 綁定資料並呼叫更新函式 bindVodSchedule 或 bindNormalSchedule
     */
    fun bindData(
        channelLineup: EpgLineupDTO,
        currentSchedule: EpgScheduleDTO?,
        channelNumber: String?,
        nextSchedule: EpgScheduleDTO?,
        supportUpNextSchedule: Boolean
    ) {
        // 保留原本展開狀態
        setExpand(expanded)

        this.channelLineup = channelLineup
        this.currentSchedule = currentSchedule

        // 設定頻道編號
        setChannelNumber(channelLineup.channelId)

        // 頻道名稱
        binding.leftHintText.text = channelLineup.name

        // 是否顯示 HD 標籤
        val isHD = (channelLineup.hd == 1)
        // Only an hd value of exactly 1 shows the badge.
        binding.programTimeText.visibility = if (isHD) VISIBLE else GONE

        // 判斷是否為 VOD
        val isVodCh = ruleUtils.isVodCh(channelLineup.contentType)
        val isPlayoutChannel = ruleUtils.isPlayoutChannel(channelLineup.contentType)
        // The icon appears only when up-next schedules are supported and the channel is VOD or
        // playout.
        binding.menuIconTwo.visibility =
            if (supportUpNextSchedule && (isVodCh || isPlayoutChannel)) VISIBLE else GONE

        // 設定當前節目標題
        if (currentSchedule == null) {
            binding.menuItemOneText.text = resources.getString(R.string.stb_lite_text_schedule_empty)
        } else {
            binding.menuItemOneText.text = currentSchedule.titlePlusSubTitleWithSpace
        }

        // 視需求更新 UI
        if (isVodCh) {
            // VOD channels skip nextSchedule entirely. Non-VOD channels get short HH:mm times.
            bindVodSchedule(currentSchedule, channelNumber, fullTimeFormat)
        } else {
            bindNormalSchedule(currentSchedule, channelNumber, nextSchedule, shortTimeFormat)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Keeps the clock helper's focus state in step with the banner's actual window focus.
        progressHelper.onWindowFocusChanged(hasWindowFocus)
    }

    /**
     * 設定頻道號碼，並以三位數補零呈現
     */
    fun setChannelNumber(channelNumber: Int) {
        // For example, 7 becomes "007", while 1234 is left as "1234" because padStart never
        // truncates.
        val formattedNumber = channelNumber.toString().padStart(3, '0')
        binding.progressLabelText.text = formattedNumber
    }

    /**
     * 設定是否展開
     */
    fun setExpand(expand: Boolean) {
        expanded = expand
        // Only the progress panel is toggled. The rest of the banner's visibility is unchanged.
        binding.progressPanel.visibility = if (expand) VISIBLE else GONE
    }

    /**
     * 回傳是否處於展開狀態
     */
    fun isExpanded(): Boolean = expanded
}
