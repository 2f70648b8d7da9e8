package app.debug

import android.content.Context
import com.normedex.tyt.debug.DebugConfig

/**
 * Keeps the debug settings in a private preferences file. Debug mode is on only while the
 * "enabled" key is true; otherwise there is no config.
 */
class EpgRepository2(context: Context) {

    private val prefs = context.getSharedPreferences("com.normedex.tyt.pref.debug", Context.MODE_PRIVATE)

    fun getConfig(): DebugConfig? {
        if (!prefs.getBoolean(KEY_ENABLED, false)) return null
        return DebugConfig(
            getTime(KEY_SLEEP_TIME_FOR_CHANNEL),
            getTime(KEY_SLEEP_TIME_FOR_VOD),
            getTime(KEY_DETAIL_AUTO_REFRESH_TIME),
            prefs.getBoolean(KEY_ENABLE_PLAYER_DEBUG_VIEW, false),
            prefs.getBoolean(KEY_CRAZY_MID_ROLL_CHANNEL, false)
        )
    }

    fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    fun setSleepTimes(channelSleepTime: Long, vodSleepTime: Long) {
        prefs.edit()
            .putLong(KEY_SLEEP_TIME_FOR_CHANNEL, channelSleepTime)
            .putLong(KEY_SLEEP_TIME_FOR_VOD, vodSleepTime)
            .apply()
    }

    fun setDetailAutoRefreshTime(time: Long) {
        prefs.edit().putLong(KEY_DETAIL_AUTO_REFRESH_TIME, time).apply()
    }

    private fun getTime(key: String): Long? = if (prefs.contains(key)) prefs.getLong(key, 0L) else null

    companion object {
        private const val KEY_ENABLED = "enabled"
        private const val KEY_SLEEP_TIME_FOR_CHANNEL = "sleep_time_for_channel"
        private const val KEY_SLEEP_TIME_FOR_VOD = "sleep_time_for_vod"
        private const val KEY_DETAIL_AUTO_REFRESH_TIME = "detail_auto_refresh_time"
        private const val KEY_ENABLE_PLAYER_DEBUG_VIEW = "enable_player_debug_view"
        private const val KEY_CRAZY_MID_ROLL_CHANNEL = "crazy_mid_roll_channel"
    }
}
