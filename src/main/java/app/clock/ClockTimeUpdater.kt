/*
 * Keeps a TextView showing the current time by running a coroutine on the main dispatcher while
 * the window has focus. onWindowFocusChanged starts or cancels that loop through setUpdating, and
 * setWindowFocus sets a flag that decides whether a "MM/dd (weekday)" prefix goes before the HH:mm
 * time. Each start cancels the previous job, so one instance runs at most one loop at a time. The
 * loop writes the text once at once, then once per 10-second tick, up to 99999 ticks.
 */
package app.clock

import android.util.Log
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ClockTimeUpdater(private val timeView: TextView) {

    /**
     * Main dispatcher, so every write to timeView.text runs on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Null until the first focus gain; holds the running loop so it can be cancelled.
     */
    private var job: Job? = null

    /**
     * Set only through setWindowFocus and separate from the hasFocus value passed to
     * onWindowFocusChanged; each write reads it, so a change shows at the next write.
     */
    private var windowFocus = false
    /**
     * 24-hour pattern, e.g. 14:05, using the default locale.
     */
    private var timeFormat: Format = SimpleDateFormat("HH:mm", Locale.getDefault())

    // onWindowFocusChanged時, 啟動/關閉更新時間的協程job
    fun onWindowFocusChanged(hasFocus: Boolean) {
        Log.w(Companion.TAG, "onWindowFocusChanged = $hasFocus")
        // True restarts the update loop and false cancels it.
        setUpdating(hasFocus)
    }

    fun setWindowFocus(windowFocus: Boolean) {
        this.windowFocus = windowFocus
    }

    private fun setUpdating(isUpdating: Boolean) {
        if (isUpdating) {
            // Cancelling first stops repeated focus gains from leaving two loops writing to the
            // same view.
            job?.cancel()

            job = scope.launch {

                var millis = System.currentTimeMillis()
                var timeText = timeFormat.format(millis)
                // With windowFocus true on Tuesday, March 5 at 14:05 this writes "03/05 (二)
                // 14:05"; with it false, only "14:05".
                timeView.text = if (windowFocus) {
                    "${dateWithWeekday(millis)} $timeText"
                } else timeText

                Log.d(
                    TAG,
                    " start update time = $timeText, ${Thread.currentThread().name}, this = $this"
                )

                var count = 0

                while (true) {

                    // Caps the loop: 99999 ticks of 10 s is about 11.6 days, after which the
                    // coroutine ends and the text stays fixed until focus is gained again.
                    if (count >= 99999) break // 更新 99999 次後結束
                    count++

                    millis = System.currentTimeMillis()
                    timeText = timeFormat.format(millis)

                    // delay is cancellable, so job.cancel() ends the loop here between writes.
                    delay(10000L)

                    timeView.text = if (windowFocus) {
                        "${dateWithWeekday(millis)} $timeText"
                    } else timeText

                    Log.w(
                        TAG,
                        " update time = $timeText, ${Thread.currentThread().name}, this = $this"
                    )
                }
            }
        } else {
            // The job reference is kept after cancelling; the next start cancels it again, which
            // has no effect on an already cancelled job.
            job?.cancel()
            Log.e(TAG, " updateTimeJob cancel")
        }
    }

    /**
     * Builds "MM/dd (X)" from a default-timezone Calendar. If an exception is caught it returns
     * "", which leaves the caller's text as " 14:05", with a leading space.
     */
    private fun dateWithWeekday(mills: Long): String {
        try {
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(mills)

            var weekday = ""

            // DAY_OF_WEEK runs from SUNDAY to SATURDAY, and each value maps to its own bracketed
            // label.
            when (calendar[Calendar.DAY_OF_WEEK]) {
                Calendar.SUNDAY -> weekday = "(日)"
                Calendar.MONDAY -> weekday = "(一)"
                Calendar.TUESDAY -> weekday = "(二)"
                Calendar.WEDNESDAY -> weekday = "(三)"
                Calendar.THURSDAY -> weekday = "(四)"
                Calendar.FRIDAY -> weekday = "(五)"
                Calendar.SATURDAY -> weekday = "(六)"
            }
            // Calendar.MONTH is zero-based, so March (2) becomes "3", which is then padded to
            // "03".
            var month = "" + (calendar[Calendar.MONTH] + 1)
            if (month.length == 1) {
                month = "0$month"
            }

            var day = "" + calendar[Calendar.DAY_OF_MONTH]
            if (day.length == 1) {
                day = "0$day"
            }

            return "$month/$day $weekday"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    companion object {
        private const val TAG = "ClockTimeUpdateUtils"
    }

}
