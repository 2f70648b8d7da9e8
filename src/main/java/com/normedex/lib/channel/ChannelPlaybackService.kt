/*
 * Declares what a channel playback backend provides: creating a TrackingListener from a Context
 * and selecting a channel. It also covers suspending loaders that return EPG lineups, schedules,
 * categories and service URLs, plus access checks by content type. Playback start reports a stream
 * URL and an optional error through a callback. Two nested sealed hierarchies describe how
 * initialization ended and the current playback status.
 */
package com.normedex.lib.channel

import ads.url.TrackingListener
import android.content.Context
import android.view.View
import com.normedex.lib.api.ccc.obj.LineUpDTO
import com.normedex.lib.api.epg.obj.EpgCategoryDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import app.device.DeviceType
import app.nonce.NonceUrlReplacer
import com.tyt.lib.api.load.TytLoadServiceUrlDTO

/**
 * Channel playback backend used by [ChannelPlayerView].
 */
interface ChannelPlaybackService {
    fun createPlayer(context: Context): TrackingListener

    fun setChannelId(cdnCode: String)

    fun setCallback(platform: DeviceType)

    suspend fun initialize(): LineUpDTO?

    suspend fun loadChannel(channelCms: Int?): String

    suspend fun loadUrl(epg: EpgLineupDTO?): List<EpgScheduleDTO>

    suspend fun warmUp(): List<EpgCategoryDTO>

    suspend fun loadProgram(epg: EpgLineupDTO): Boolean

    suspend fun loadEpg(cdnCode: String): EpgLineupDTO?

    suspend fun loadPlayInfo(epg: EpgLineupDTO): List<EpgScheduleDTO>?

    suspend fun loadLineupById(headendId: String): Any

    /**
     * Accepts a null lineup and may itself return null, unlike loadProgram, which requires a
     * non-null lineup.
     */
    suspend fun loadPlaylist(epg: EpgLineupDTO?): EpgScheduleDTO?

    suspend fun loadPackage(epg: EpgLineupDTO): Any?

    suspend fun loadCatchUp(epg: EpgLineupDTO, epgSchedule: EpgScheduleDTO?): TytLoadServiceUrlDTO?

    suspend fun loadProgramDetail(epg: EpgLineupDTO?, epgSchedule: EpgScheduleDTO?): EpgScheduleDTO?

    suspend fun loadChannelInfo(epg: EpgLineupDTO): Boolean

    /**
     * Loads the lineups of a category; [categoryId] defaults to 500.
     */
    suspend fun getLineups(categoryId: Int = 500): List<*>

    /**
     * Takes an Int channel id, while setChannelId and loadEpg take a String code.
     */
    suspend fun getSchedules(channelId: Int): EpgLineupDTO?

    fun getPicsURL(input: String): String

    /**
     * isLocked, hasPermission and isSubscribed each decide from a content type string alone, with
     * no channel or user argument.
     */
    fun isLocked(contentType: String): Boolean

    fun hasPermission(contentType: String): Boolean

    /**
     * width and height may be null. The result is delivered through callback, whose error
     * argument may also be null.
     */
    suspend fun startPlayback(
        view: View,
        originalUrl: String,
        epg: EpgLineupDTO?,
        nonce: String,
        playerCustomParams: String,
        width: Int?,
        height: Int?,
        callback: ((nonceStreamUrl: String, palSdkError: String?) -> Unit)?
    )

    fun destroy()

    fun isSupported(): Boolean

    /**
     * Takes a TrackingListener, the same type that createPlayer returns.
     */
    fun setListener(adUrlsReplaceUtils: TrackingListener)

    fun setPlayerListener(palSdk: NonceUrlReplacer)

    fun getStartTimeMillis(epgLineupDTO: EpgLineupDTO, epgScheduleDTO: EpgScheduleDTO?): Long

    fun isReady(): Boolean

    fun isSubscribed(contentType: String): Boolean

    fun getNowPlayingLineup(): EpgLineupDTO?

    sealed class InitState {
        // The error states carry no cause, while InitException keeps the exception that ended
        // initialization.
        object Success : InitState()
        object ConfigError : InitState()
        object DownloadSqliteError : InitState()
        object QueryAllLineupError : InitState()
        // As a data class, two InitException values are equal only when their wrapped exceptions
        // are equal.
        data class InitException(val exception: Exception) : InitState()
    }

    /**
     * Every status is a stateless object, so statuses compare by identity and a when over them can
     * be exhaustive without an else branch.
     */
    sealed class PlaybackStatus {
        object Idle : PlaybackStatus()
        object Initializing : PlaybackStatus()
        object InitRetry : PlaybackStatus()
        object Ready : PlaybackStatus()
        object Error : PlaybackStatus()
    }
}
