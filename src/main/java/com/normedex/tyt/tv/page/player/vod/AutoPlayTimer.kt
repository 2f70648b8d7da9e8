/*
 * Counts down fifteen seconds in one-second ticks, writing the remaining seconds into the owning
 * play-next panel's title, then clicks the panel's last focused card when time runs out.
 */
package com.normedex.tyt.tv.page.player.vod

import android.os.CountDownTimer
import com.normedex.lib.utils.Log
import com.normedex.tyt.tv.page.player.vod.TvLayoutPlayNext.Companion.TAG

class AutoPlayTimer(private val owner: TvLayoutPlayNext) : CountDownTimer(15000, 1000) {
    override fun onFinish() {
        Log.e(TAG, "onAutoPlayFirstProgramTimer onFinish, lastFocusView = ${owner.lastFocusView}, isFromUser = false")

        // Reported as not from the user; if no card was ever focused, nothing is played.
        owner.forwardItemClick(owner.lastFocusView, false)
    }

    override fun onTick(millisUntilFinished: Long) {
        Log.e(TAG, "onAutoPlayFirstProgramTimer onTick($millisUntilFinished)")

        // Rounding up makes 14,600 ms show 15.
        val sec = ((millisUntilFinished.toDouble())/1000).toDouble()
        try {
            val secStr = Math.ceil(sec).toInt()
            owner.binding.titleText.text = String.format(
                owner.placeholderText,
                secStr
            )
        }catch (e: Exception) {

        }

    }
}
