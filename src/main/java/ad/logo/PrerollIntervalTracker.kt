/*
 * Keeps a preroll interval in milliseconds and a ProgressTracker fed by updateContentTime, and
 * isPrerollDue compares the tracker's accumulated value with that interval. The first
 * setPrerollInterval call seeds the tracker with a large value, so a preroll is due at once for
 * any smaller interval. resetContentTimeCounter swaps in a fresh tracker.
 */
package ad.logo

import com.normedex.lib.utils.Log

/**
 * 記錄 preroll 觸發的間隔時間，毫秒
 */
class PrerollIntervalTracker {
    /**
     * Stays 0 until setPrerollInterval runs, so any positive accumulated value counts as due.
     */
    private var prerollIntervalMillis: Long = 0L

    /**
     * 累加觀看時間，用於判斷 PrerollInterval
     */
    private var contentTimeCounter: ProgressTracker = ProgressTracker()

    // 記錄上次 log 的播放時間
    private var lastLogPlayTime = 0L

    /**
     * 記錄是否是第一次設定 PrerollInterval
     */
    private var needsInitialTotalPlayTime: Boolean = true


    fun getContentPlayTime(): Long {
        return contentTimeCounter.accumulated
    }

    /**
     * 取得 PrerollInterval，單位為毫秒
     */
    fun getPrerollInterval(): Long {
        val prerollInterval = try {
            prerollIntervalMillis
        } catch (e: Exception) {
            -1L
        }

        return prerollInterval
    }

    /**
     * 是否應該觸發 preroll
     */
    fun isPrerollDue(): Boolean {

        val contentPlayTime = contentTimeCounter.accumulated
        val prerollInterval = prerollIntervalMillis
        // Strictly greater, so play time equal to the interval is not yet due.
        val isNeedTrigger = contentPlayTime > prerollInterval

        return isNeedTrigger
    }

    fun updateContentTime(position: Long) {
        contentTimeCounter.update(position)

        val totalPlayTime = contentTimeCounter.accumulated
        // Logs once the accumulated value has grown more than 2000 ms past the last logged value.
        if (totalPlayTime - lastLogPlayTime > 2000L) {
            lastLogPlayTime = totalPlayTime
            // 記錄日誌
            Log.e(
                PRInterval_HELPER_TAG, "contentPlayerTimeCounter = ${contentTimeCounter.accumulated}" + ", prerollIntervalByMillisSecond = $prerollIntervalMillis"
            )
        }
    }

    fun resetContentTimeCounter() {
        Log.c(
            PRInterval_HELPER_TAG, "resetContentTimeCounter "
        )
        // lastLogPlayTime is not reset, so logging pauses until the new count passes the old
        // logged value by 2000 ms.
        contentTimeCounter = ProgressTracker()
    }

    /**
     * 設定 PrerollInterval，單位為秒
     */
    fun setPrerollInterval(durations: Int) {
        Log.e(PRInterval_HELPER_TAG, "setPrerollInterval ($durations)")

        prerollIntervalMillis = durations * 1000L

        // Only the first call on an instance seeds 99999999; resetContentTimeCounter does not
        // restore the flag.
        if (needsInitialTotalPlayTime) {
            needsInitialTotalPlayTime = false
            Log.e(PRInterval_HELPER_TAG, "setPrerollInterval totalPlaytTime set 99999999")

            contentTimeCounter.accumulated = 99999999L
        }
    }

    companion object {
        private const val PRInterval_HELPER_TAG = "PRIntervalUtils"
    }
}
