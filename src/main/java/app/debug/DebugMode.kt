package app.debug

import com.normedex.tyt.debug.DebugConfig

/**
 * The process-wide debug settings. They live in [repository], which the first TytTvBaseActivity
 * creates; without it there is no config and debug mode is off.
 */
object DebugMode {

    var repository: EpgRepository2? = null

    val envConfig = EnvConfig()

    val isEnabled: Boolean
        get() = getConfig() != null

    fun getConfig(): DebugConfig? = repository?.getConfig()

    fun setEnabled(enabled: Boolean) {
        repository?.setEnabled(enabled)
    }

    fun setSleepTimes(channelSleepTime: Long, vodSleepTime: Long) {
        repository?.setSleepTimes(channelSleepTime, vodSleepTime)
    }

    fun setDetailAutoRefreshTime(time: Long) {
        repository?.setDetailAutoRefreshTime(time)
    }
}
