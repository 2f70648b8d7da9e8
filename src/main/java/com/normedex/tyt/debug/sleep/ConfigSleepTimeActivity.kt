/*
 * Lets an engineer view and edit three debug durations: channel sleep time, VOD sleep time and the
 * detail-page auto-refresh interval. On creation it reads each value in milliseconds from the
 * DebugMode config, or uses a default, and splits it into hour, minute and second fields. On save
 * it parses each field triple back into milliseconds, validates it, and writes the results through
 * DebugMode before closing. Without a debug config the screen closes at once.
 */
package com.normedex.tyt.debug.sleep

import app.util.ToastUtil
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.databinding.FormScreenBinding
import app.switcher.TvBaseActivity
import androidx.databinding.DataBindingUtil
import com.normedex.lib.utils.Log
import app.debug.DebugMode

class ConfigSleepTimeActivity : TvBaseActivity() {
    private var binding: FormScreenBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen is only usable when DebugMode has a config; otherwise it shows a toast and
        // finishes before any layout is set.
        if (DebugMode.getConfig() == null) {
            ToastUtil.show(this, "此頁面僅限工程人員使用", Toast.LENGTH_SHORT)
            finish()
            return
        }
        binding = DataBindingUtil.setContentView(this, 2131623966)

        // Missing values fall back to defaults: 1 hour here, 3 hours for VOD and 20 minutes for
        // the refresh interval.
        var channelSleepTime: Long = DebugMode.getConfig()?.sleepTimeForChannel ?: 60 * 60 * 1000L
        binding?.inputFour?.setText("${hoursPart(channelSleepTime)}")
        binding?.inputFive?.setText("${minutesPart(channelSleepTime)}")
        binding?.inputSix?.setText("${secondsPart(channelSleepTime)}")

        var vodSleepTime: Long = DebugMode.getConfig()?.sleepTimeForVod ?: 3 * 60 * 60 * 1000L
        binding?.inputSeven?.setText("${hoursPart(vodSleepTime)}")
        binding?.inputEight?.setText("${minutesPart(vodSleepTime)}")
        binding?.inputNine?.setText("${secondsPart(vodSleepTime)}")

        var refreshTime: Long = DebugMode.getConfig()?.detailStupidAutoRefreshTime ?: 20 * 60 * 1000L
        binding?.inputOne?.setText("${hoursPart(refreshTime)}")
        binding?.inputTwo?.setText("${minutesPart(refreshTime)}")
        binding?.inputThree?.setText("${secondsPart(refreshTime)}")

        binding?.primaryButton?.setOnClickListener(this::onSaveClick)
        binding?.secondaryButton?.setOnClickListener(this::onCancelClick)
    }

    /**
     * These split milliseconds into display parts; for example, 5,430,000 ms gives 1 h, 30 min and
     * 30 s. Hours are not wrapped at 24.
     */
    private fun secondsPart(pos: Long): Long = pos / 1000 % 60
    private fun minutesPart(pos: Long): Long = pos / 1000 / 60 % 60
    private fun hoursPart(pos: Long): Long = pos / 1000 / 3600

    /**
     * Formats milliseconds as hh:mm:ss for the confirmation toast, so 3,725,000 ms becomes
     * 01:02:05.
     */
    private fun formatDuration(duration: Long): String {
        val tmp = duration / 1000
        val h = tmp / 3600
        val m = tmp / 60 % 60
        val s = tmp % 60
        return "${padTwoDigits(h)}:${padTwoDigits(m)}:${padTwoDigits(s)}"
    }

    private fun padTwoDigits(formatedTime: Long): String? =
        if (formatedTime < 10) "0$formatedTime" else if (formatedTime >= 10) "$formatedTime" else null

    /**
     * Each duration is parsed and checked in turn. An invalid field returns early, after
     * parseDuration has already shown a toast and focused that field.
     */
    private fun onSaveClick(view: View) {
        var refreshTime = parseDuration(binding?.inputOne, binding?.inputTwo, binding?.inputThree)
        if (refreshTime <= -1) return
        Log.i("DebugMode", "DetailAutoRefreshTime = $refreshTime, DebugMode.debugConfig = ${DebugMode.getConfig()}")

        // The refresh interval is clamped to at least 10 seconds, so an entry of 0:00:05 is saved
        // as 10000 ms.
        if (refreshTime < 10 * 1000) {
            refreshTime = 10 * 1000L
        }
        DebugMode.setDetailAutoRefreshTime(refreshTime)

        var channelSleepTime = parseDuration(binding?.inputFour, binding?.inputFive, binding?.inputSix)
        if (channelSleepTime <= -1) return
        var vodSleepTime = parseDuration(binding?.inputSeven, binding?.inputEight, binding?.inputNine)
        if (vodSleepTime <= -1) return
        // Both sleep times are stored together, and only once both have parsed successfully.
        DebugMode.setSleepTimes(channelSleepTime, vodSleepTime)

        ToastUtil.show(
            this,
            "channel 休眠時間 = ${formatDuration(channelSleepTime)}" +
                    "\nvod 休眠時間 = ${formatDuration(vodSleepTime)}" +
                    "\n 影片詳細頁 refresh 時間 = ${formatDuration(refreshTime)}", Toast.LENGTH_LONG
        )
        finish()
    }

    // Returns 0 for an empty field and -1 if the text can't be read as a number.
    private fun parseFieldValue(editText: EditText?): Int {
        try {
            // A null field is routed through the catch, so it yields -1 just like unreadable text.
            val tmpStr: String = editText?.text?.toString() ?: throw Exception("")
            if (tmpStr.isEmpty()) return 0
            return tmpStr.toInt()
        } catch (e: Exception) {
            return -1
        }
    }

    // Returns the duration in milliseconds, or -1 after reporting an invalid field.
    private fun parseDuration(hourEditText: EditText?, minEditText: EditText?, secondEditText: EditText?): Long {
        try {
            val hours = parseFieldValue(hourEditText)
            if (hours == -1) {
                ToastUtil.show(this, "小時格式錯誤", Toast.LENGTH_SHORT)
                hourEditText?.setText("0")
                hourEditText?.requestFocus()
                return -1
            }
            // Only hours from 0 to 23 pass this check, which keeps the total below one day.
            if (hours > 23) {
                ToastUtil.show(this, "請勿超過 24 小時", Toast.LENGTH_SHORT)
                hourEditText?.setText("0")
                hourEditText?.requestFocus()
                return -1
            }
            val minutes = parseFieldValue(minEditText)
            if (minutes <= -1 || minutes > 59) {
                ToastUtil.show(this, "分鐘格式錯誤", Toast.LENGTH_SHORT)
                minEditText?.requestFocus()
                return -1
            }
            val seconds = parseFieldValue(secondEditText)
            if (seconds <= -1 || seconds > 59) {
                ToastUtil.show(this, "秒數格式錯誤", Toast.LENGTH_SHORT)
                secondEditText?.requestFocus()
                return -1
            }
            // For example, 1 h, 2 min and 5 s gives 3,600,000 + 120,000 + 5,000 = 3,725,000 ms.
            // The hour term is widened to Long by the 1000L factor.
            return hours * 3600 * 1000L + minutes * 60000 + seconds * 1000
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    companion object {
        /**
         * Starts this screen from any Context with an explicit intent.
         */
        fun launch(navigator: Context) {
            val intent = Intent(navigator, ConfigSleepTimeActivity::class.java)
            navigator.startActivity(intent)
        }
    }
}
