/*
 * Wraps a CountDownTimer that calls a listener when a time limit in milliseconds runs out and
 * records that it did. A limit of zero or less builds no timer, so start and stop do nothing
 * beyond the flag. setTimeLimit only stores the value. The new limit takes effect at the next
 * reset, which rebuilds and restarts the timer.
 */
package app.util

import android.os.CountDownTimer
import android.util.Log
import java.util.concurrent.TimeUnit

class SleepTimer(
    private var timeLimit: Long,
) {

    private var timer: CountDownTimer? = createTimer()
    
    private var onTimeUpListener: (() -> Unit)? = null
    fun setOnTimeUpListener(listener: () -> Unit) {
        onTimeUpListener = listener
    }

    private var timeUp = false
    fun isTimeUp() = timeUp

    private fun createTimer(): CountDownTimer? {
        if (timeLimit <= 0) return null

        return object :
            CountDownTimer(timeLimit, 1000 * CHECK_TIME) {
            override fun onTick(millisUntilFinished: Long) {
                val h: Long = TimeUnit.MILLISECONDS.toHours(timeLimit)
                Log.i(
                    TAG,
                    "onTick $millisUntilFinished, sleepTimeLimit = $timeLimit, h = $h"
                )
            }

            override fun onFinish() {
                Log.e(TAG, "onFinish, sleepTimeLimit = $timeLimit")
                // Set before the listener runs, so isTimeUp() is already true inside it.
                timeUp = true
                onTimeUpListener?.invoke()
            }
        }
    }

    /**
     * 设置睡眠时间间隔
     */
    fun setTimeLimit(limit: Long) {
        this.timeLimit = limit
        Log.w(TAG, "setTimeLimit($limit)")
    }

    fun start() {
        // Cleared even without a timer, so a non-positive limit leaves isTimeUp() false.
        timeUp = false
        Log.w(TAG, "start(), isOnLimit set false")
        timer?.start()
    }

    fun stop() {
        Log.e(TAG, "stop()")

        timer?.cancel()
    }

    fun reset() {
        Log.w(TAG, "onReset()")
        timer?.cancel()
        // The old timer is cancelled first so two countdowns do not overlap.
        timer = createTimer()
        
        start()
    }

    /**
     * 停止
     */
    fun destroy() {
        Log.e(TAG, "destroy()")

        timer?.cancel()
        // Without a listener, a later finish only sets the flag.
        onTimeUpListener = null
    }

    companion object {
        private const val TAG = "LiTVSleepUtils"
        private const val CHECK_TIME: Long = 5
    }
}
