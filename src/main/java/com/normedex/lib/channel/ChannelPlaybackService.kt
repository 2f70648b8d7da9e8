package com.normedex.lib.channel

import ads.url.TrackingListener
import android.content.Context
import android.view.View
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import app.device.DeviceType
import app.nonce.NonceUrlReplacer

/**
 * Channel playback backend used by [ChannelPlayerView].
 */
interface ChannelPlaybackService {
    fun createPlayer(context: Context): TrackingListener

    fun setChannelId(channelId: String)

    fun setCallback(deviceType: DeviceType)

    suspend fun initialize()

    suspend fun loadChannel(count: Int)

    suspend fun loadUrl(id: String)

    suspend fun warmUp()

    suspend fun loadProgram(lineup: EpgLineupDTO)

    suspend fun loadByNumber(number: Int?)

    suspend fun loadLineupSchedule(lineup: EpgLineupDTO)

    suspend fun loadLineupUrls(lineup: EpgLineupDTO)

    suspend fun loadPlaylist(startTimeMs: EpgLineupDTO)

    suspend fun loadPackage(packageId: EpgLineupDTO)

    suspend fun loadCatchUp(startTimeMs: EpgLineupDTO, endTimeMs: EpgScheduleDTO)

    suspend fun loadProgramDetail(type: EpgLineupDTO, courseId: EpgScheduleDTO)

    suspend fun loadChannelInfo(lineUp: EpgLineupDTO)

    /**
     * Loads the lineups; [count] defaults to 500.
     */
    suspend fun getLineups(count: Int = 500)

    suspend fun getSchedules(lineupId: String)

    /**
     * handlePlayerError passes a non-empty image value here and hands the result to showLogoFor.
     */
    fun getPicsURL(pic: String): String

    fun isLocked(purchaseId: String): Boolean

    fun isPurchased(purchaseId: String): Boolean

    /**
     * positionMs and speedValue may be null. The result is delivered through fromUser, whose map
     * and parser arguments may also be null.
     */
    suspend fun startPlayback(
        view: View,
        channelId: String,
        lineupID: EpgLineupDTO,
        cdnCode: String,
        stringURL: String,
        positionMs: Int?,
        speedValue: Int?,
        fromUser: (MutableMap<Int, Map<String, String>>?, M3U8Parser?) -> Unit
    )

    fun destroy()

    fun isSupported(): Boolean

    fun setListener(listener: TrackingListener)

    fun setPlayerListener(listener: NonceUrlReplacer)

    fun getStartTimeMillis(lineup: EpgLineupDTO, courseInfo: EpgScheduleDTO): Long

    fun isReady(): Boolean

    fun isSubscribed(purchaseId: String): Boolean

    fun getNowPlayingLineup(): EpgLineupDTO?

    sealed class InitState {
        // Failed carries no cause, while InitException keeps the exception that ended
        // initialization.
        object Idle : InitState()
        object Initializing : InitState()
        object Ready : InitState()
        object Failed : InitState()
        data class InitException(val exception: Exception) : InitState()
    }

    /**
     * Playback states hold no data, so equality is by object identity.
     */
    sealed class PlaybackStatus {
        object Idle : PlaybackStatus()
        object Preparing : PlaybackStatus()
        object Playing : PlaybackStatus()
        object Paused : PlaybackStatus()
        object Stopped : PlaybackStatus()
    }
}
