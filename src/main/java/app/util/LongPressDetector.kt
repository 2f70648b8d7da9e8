/*
 * Classifies a held key as a long or short press from repeated key-down events, using a 660 ms
 * threshold. onKeyDown records the first press time and either reports a long press at once or
 * schedules a main-thread check. onKeyUp cancels that check and reports a short press. All three
 * paths share pressStartTime, where 0 means no press is in progress.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.util.Log

class LongPressDetector {
    private var pressStartTime: Long = 0
    private var callback: ((Boolean) -> Unit)? = null

    private val longPressTask = Runnable {
        checkLongPress()
    }

    private val handler = Handler(Looper.getMainLooper())

    private fun checkLongPress() {
        // Elapsed time counts from the first key-down, not the latest one.
        val isLongPress = System.currentTimeMillis() - pressStartTime > 660L
        pressStartTime = 0
        if (isLongPress) {
            Log.e("KeyCodeLongPressUtils", "onKeyDownFocusTrace callback isLongPress = $isLongPress from runnable")
        } else {
            Log.w("KeyCodeLongPressUtils", "onKeyDownFocusTrace callback isLongPress = $isLongPress from runnable")
        }

        callback?.invoke(isLongPress)
    }

    fun onKeyDown(callback: (Boolean) -> Unit) {
        Log.i("KeyCodeLongPressUtils", "onKeyDownFocusTrace  pressKeyTime = $pressStartTime")
        this.callback = callback
        // Only the first key-down of a press stores the time; repeats from a held key keep it.
        if (pressStartTime <= 0) {
            pressStartTime = System.currentTimeMillis()
        }

        // Each repeat cancels the pending check, so the runnable fires 660 ms after the last
        // key-down.
        handler.removeCallbacks(longPressTask)

        val isLongPress = System.currentTimeMillis() - pressStartTime > 660L

        // Example: downs at 0 and 500 ms reschedule the check; a down at 700 ms sees 700 > 660,
        // reports true and clears the start time.
        if (isLongPress) {
            pressStartTime = 0
            Log.e("KeyCodeLongPressUtils", "onKeyDownFocusTrace callback isLongPress = $isLongPress")

            callback.invoke(true)
        } else {
            handler.postDelayed(longPressTask, 660L)
        }
    }


    fun onKeyUp() {
        handler.removeCallbacks(longPressTask)

        // A press already reported elsewhere has a cleared start time, so no second callback is
        // sent.
        if (pressStartTime == 0L) return

        // Uses 1000 ms rather than 660, so a release between 660 and 1000 ms still reports false.
        val isLongPress = System.currentTimeMillis() - pressStartTime > 1000L
        if (!isLongPress) {
            callback?.invoke(false)
        }

        pressStartTime = 0
    }

    companion object {}
}
