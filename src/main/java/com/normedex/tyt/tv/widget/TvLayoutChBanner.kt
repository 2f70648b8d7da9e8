/*
 * Shows a channel banner with the current channel, its running program and a row of menu buttons,
 * and collects typed channel digits. Button clicks and focus changes are reported to the caller as
 * MenuEvent values through listeners set from outside. setLineup and setNowPlayingSchedule fill
 * the channel and program views. inputDigit moves inputState from Idle into InputNumberMode, hides
 * the program details and schedules hideInputRunnable on the main-thread handler. setLineup
 * cancels that runnable and returns the state to Idle, and refreshChannelNumber restores the
 * normal view.
 */
package com.normedex.tyt.tv.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.clock.ClockTimeUpdater
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.utils.Log
import com.normedex.tyt.R
import app.databinding.ChannelBannerMenuBinding
import java.text.SimpleDateFormat
import java.util.Locale

class TvLayoutChBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        private const val TAG = "TvLayoutChBanner"
    }

    internal var inputNumberModeListener: ((Int) -> Unit)? = null
    private var onMenuClickListener: ((MenuEvent) -> Unit)? = null
    private var onMenuFocusListener: ((MenuEvent) -> Unit)? = null

    private var lineup: EpgLineupDTO? = null
    /**
     * Formats times as hours and minutes on a 24-hour clock, e.g. 21:05.
     */
    private var timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.TAIWAN)

    internal var inputState: ChannelInputState = ChannelInputState.Idle

    /**
     * Posts to the main looper, so the delayed runnable runs on the UI thread that owns these
     * views.
     */
    private var handler:Handler = Handler(Looper.getMainLooper())
    private val hideInputRunnable: Runnable = ChannelBannerRunnable(this)

    private var binding: ChannelBannerMenuBinding? = null
    private var focusHelper: ClockTimeUpdater? = null

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tv_layout_ch_banner, this, true)
        focusHelper = ClockTimeUpdater(binding!!.clockText)

        binding!!.nextButton.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                onMenuFocusListener?.invoke(MenuEvent.Next)
            }
        }

        binding!!.prevButton.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                onMenuFocusListener?.invoke(MenuEvent.Prev)
            }
        }

        binding!!.favoriteButton.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Favorite events carry the lineup, so nothing is reported until setLineup has
                // run.
                val lineup = this.lineup ?: return@OnFocusChangeListener
                onMenuFocusListener?.invoke(MenuEvent.Favorite(lineup))
            }
        }

        binding!!.nextButton.setOnClickListener {
            onMenuClickListener?.invoke(MenuEvent.Next)
        }

        binding!!.prevButton.setOnClickListener {
            onMenuClickListener?.invoke(MenuEvent.Prev)
        }

        binding!!.favoriteButton.setOnClickListener {
            Log.c(TAG, "on fav click = $lineup")
            val lineup = this.lineup ?: return@setOnClickListener
            onMenuClickListener?.invoke(MenuEvent.Favorite(lineup))
        }

        binding!!.infoButton.setOnClickListener {
            onMenuClickListener?.invoke(MenuEvent.Info)
        }

        binding!!.expandMenuButton.setOnClickListener {
            onMenuClickListener?.invoke(MenuEvent.ExpandMenu)
        }

        // The clock helper is told right away that the window has focus, without waiting for the
        // first onWindowFocusChanged call.
        focusHelper!!.onWindowFocusChanged(true)
    }

    /**
     * Entering input mode hides the channel name, times, info views, clock, title and progress,
     * while channelNumberText stays visible to show the digits being typed. INVISIBLE rather than
     * GONE keeps their space in the layout.
     */
    internal fun setInputChannelUIMode(enable: Boolean) {
        val targetVisible = if (enable) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        binding!!.channelNameText.visibility = targetVisible
        binding!!.endTimeText.visibility = targetVisible
        binding!!.startTimeText.visibility = targetVisible
        binding!!.channelInfoView.visibility = targetVisible
        binding!!.scheduleInfoView.visibility = targetVisible
        binding!!.clockText.visibility = targetVisible
        binding!!.programTitleText.visibility = targetVisible
        binding!!.programProgress.visibility = targetVisible
    }

    private fun formatChannelNumber(state: ChannelInputState.InputNumberMode): String {
        var reporter = "CH"
        // Pads the digits to four characters after "CH": "12" gets two spaces and becomes "CH
        // 12". With four or more digits the count is zero or negative, so the loop adds no
        // padding.
        val spaceCount = 4 - state.number.length
        Log.i(TAG, " spaceCount = $spaceCount, number = ${state.number}, number.length = ${state.number.length}")
        for (i in 0 until spaceCount) {
            reporter += ' '
        }

        reporter += state.number
        Log.b(TAG, "spaceCount = $spaceCount, output = $reporter")
        return reporter
    }

    /**
     * Empty input is ignored and changes neither the state nor the timer.
     */
    fun inputDigit(s: String) {
        if(s.isEmpty()) return
        Log.i(TAG, "setChNumber($s)")

        when(val state = this.inputState) {
            is ChannelInputState.Idle -> {
                val newState = ChannelInputState.InputNumberMode(s)
                binding!!.channelNumberText.text = formatChannelNumber(newState)
                this.inputState = newState
                setInputChannelUIMode(true)
            }
            is ChannelInputState.InputNumberMode -> {
                // The state object is changed in place, so inputState keeps pointing at it.
                state.number = "${state.number}${s}"
                binding!!.channelNumberText.text = formatChannelNumber(state)

                // At three digits the input is treated as complete: typing "1", "2", "3" posts
                // hideInputRunnable at once instead of waiting.
                if(state.number.length >= 3) {
                    handler.removeCallbacks(hideInputRunnable)
                    handler.post(hideInputRunnable)
                    return
                }
            }
        }

        // Otherwise each digit restarts a two-second timeout, so the runnable runs 2000 ms after
        // the last digit typed.
        handler.removeCallbacks(hideInputRunnable)
        handler.postDelayed(hideInputRunnable, 2000)
    }

    fun focusInput() {
        binding!!.nextButton.requestFocus()
    }

    fun refreshChannelNumber() {
        val lineup = this.lineup
        if(lineup == null) {
            binding!!.channelNumberText.text = ""
            setInputChannelUIMode(false)
        } else {
            // Pads the id to three digits, e.g. channel 7 shows as "CH 007".
            binding!!.channelNumberText.text = String.format("CH %03d", lineup.channelId)
            setInputChannelUIMode(false)
        }
    }

    fun getBannerEpgLineup() : EpgLineupDTO? {
        return this.lineup
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        focusHelper!!.onWindowFocusChanged(hasWindowFocus)
    }

    fun setExpandMainMenuIconVisible(v: Boolean) {
        binding!!.expandMenuButton.visibility = if(v) View.VISIBLE else View.GONE
    }

    fun setHasFavorite(v: Boolean) {
        binding!!.favoriteButton.setImageResource(if(v) R.drawable.ic_main_menu_fav_select else R.drawable.ic_main_menu_fav)
    }

    fun setInputNumberModeListener(l: (Int) -> Unit) {
        this.inputNumberModeListener = l
    }

    fun setLineup(ln: EpgLineupDTO) {
        binding!!.channelNumberText.text = String.format("CH %03d", ln.channelId)
        binding!!.channelNameText.text = "${ln.name}"
        this.lineup = ln

        // Cancels any pending input timeout and drops typed digits, so timing from earlier typing
        // does not run after the channel is set.
        handler.removeCallbacks(hideInputRunnable)
        this.inputState = ChannelInputState.Idle
        setInputChannelUIMode(false)
    }

    fun setNowPlayingSchedule(epgData: EpgScheduleDTO?) {
        if(epgData == null) {
            binding!!.programTitleText.text = resources.getString(R.string.common_no_data)
            binding!!.programProgress.progress = 0
            binding!!.startTimeText.text = "00:00"
            binding!!.endTimeText.text = "00:00"
        } else {
            binding!!.programTitleText.text = epgData.getTitlePlusSubTitleWithSpace()
            // Progress is elapsed time over program length on a 0 to 1000 scale. For example, a
            // 60-minute program that is 15 minutes in gives (15/60)*1000 = 250.
            val t0 = (epgData.endTime - epgData.startTime).toFloat()
            val duration = System.currentTimeMillis() - epgData.startTime
            val progress = ((duration / t0) * 1000).toInt()
            binding!!.programProgress.progress = progress

            binding!!.startTimeText.text = timeFormat.format(epgData.startTime)
            binding!!.endTimeText.text = timeFormat.format(epgData.endTime)
        }
    }

    fun setOnBannerMenuClickListener(l: (MenuEvent) -> Unit) {
        this.onMenuClickListener = l
    }

    fun setOnBannerMenuFocusListener(l: (MenuEvent) -> Unit) {
        this.onMenuFocusListener = l
    }

    sealed class MenuEvent {
        object ExpandMenu : MenuEvent()
        object Info : MenuEvent()
        object Prev : MenuEvent()
        object Next : MenuEvent()
        data class Favorite(val epgLineupDTO: EpgLineupDTO) : MenuEvent()
    }

    sealed class ChannelInputState {
        object Idle : ChannelInputState()
        /**
         * number is a var so that inputDigit can append to it without replacing the state object.
         */
        data class InputNumberMode(var number: String) : ChannelInputState()
    }
}
