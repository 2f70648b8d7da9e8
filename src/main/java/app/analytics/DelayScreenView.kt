/*
 * Holds a screen view back on the main thread and sends it through AnalyticsLogger.logScreenView
 * only if no newer request replaces it first. Each request cancels the pending one. Starting A and
 * then B one second later drops A and sends B three seconds after the second call.
 */
package app.analytics

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.normedex.lib.utils.Log

class DelayScreenView(val context: Context) {

    private val handler = Handler(Looper.getMainLooper())
    private var screenViewName = ""

    // Sends the pending screen view once and clears it
    private val runnable = Runnable {
        if (screenViewName.isNullOrEmpty().not()) {
            Log.e(LOG_TAG, "screenViewName = $screenViewName")
            AnalyticsLogger.logScreenView(context = context, screenName = screenViewName)
            screenViewName = ""
        }
    }

    /**
     * Removes only the queued runnable; screenViewName keeps its value until the next non-empty
     * request overwrites it.
     */
    fun cancelPending() {
        Log.e(LOG_TAG, "cancel() $screenViewName")
        handler.removeCallbacks(runnable)
    }

    fun startDelayedScreenView(screenName: String?, time: Long = 3000) {
        cancelPending()
        if (screenName.isNullOrEmpty().not()) {
            Log.e(LOG_TAG, "startDelayScreenView()  $screenName")
            screenViewName = screenName!!
            handler.postDelayed(runnable, time)
        }
    }

    /**
     * Still goes through handler.post, so the event is sent on a later turn of the main looper
     * rather than inside this call.
     */
    fun sendScreenViewImmediately2(screenName: String?) {
        cancelPending()
        if (screenName.isNullOrEmpty().not()) {
            Log.e(LOG_TAG, "sendScreenViewImmediately() = $screenName")
            screenViewName = screenName!!
            handler.post(runnable)
        }
    }

    companion object {
        private const val LOG_TAG = "StupidDelayScreenView"
    }
}
