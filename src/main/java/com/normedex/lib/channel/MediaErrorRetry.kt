/*
 * Handles a MediaPlayer error by building a readable message and saving the playback position
 * unless the content type is locked. It also increments the view's retry counter, shows the
 * progress bar and notifies the retry listener, then waits a second and reloads the same lineup
 * and schedule.
 */
package com.normedex.lib.channel

import android.media.MediaPlayer
import android.view.View
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.utils.Log
import kotlinx.coroutines.delay

/**
 * 針對 error 進行重試
 *
 * @param lineupDTO 播放的頻道節目
 * @param nowPlayingEpgScheduleDTO 單的內容, lineup in schedule
 * @param what 錯誤代碼
 * @param extra 額外訊息
 */
suspend fun mediaErrorRetry(
    view: ChannelPlayerView,
    lineupDTO: EpgLineupDTO,
    nowPlayingEpgScheduleDTO: EpgScheduleDTO,
    what: Int,
    extra: Int
) {
    // Maps the error code to its MediaPlayer constant name; any unmatched code falls back to
    // "MediaError (what, extra)".
    val errorMsg = when (what) {
        MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ->
            "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ($what, $extra)"
        MediaPlayer.MEDIA_ERROR_SERVER_DIED ->
            "MEDIA_ERROR_SERVER_DIED ($what, $extra)"
        MediaPlayer.MEDIA_ERROR_TIMED_OUT ->
            "MEDIA_ERROR_TIMED_OUT ($what, $extra)"
        MediaPlayer.MEDIA_ERROR_IO ->
            "MEDIA_ERROR_IO ($what, $extra)"
        MediaPlayer.MEDIA_ERROR_MALFORMED ->
            "MEDIA_ERROR_MALFORMED ($what, $extra)"
        MediaPlayer.MEDIA_ERROR_UNKNOWN ->
            "MEDIA_ERROR_UNKNOWN ($what, $extra)"
        MediaPlayer.MEDIA_ERROR_UNSUPPORTED ->
            "MEDIA_ERROR_UNSUPPORTED ($what, $extra)"
        else -> {
            "MediaError ($what, $extra)"
        }
    }

    // Record the player's current position before reloading, except for content types the
    // dataManager reports as locked.
    if (!view.dataManager.isLocked(lineupDTO.contentType))
        view.setSeekPosition(view.player.getCurrentPosition(), "onError($what, $extra)")
    // retryCount rises by one on every call and is not reset here.
    view.retryCount += 1
    if (view.progressBar.visibility != View.VISIBLE)
        view.progressBar.setVisibleWithoutDelay(true)
    Log.c("ChannelPlayerView", "onErrorRetry(${view.retryCount}) errorMsg : $errorMsg")
    view.internalErrorRetryListener?.invoke(5018, errorMsg)
    // Waits one second before changeToLineupAndSchedule reloads the same lineup and schedule, so
    // repeated errors don't retry back to back.
    delay(1000)
    view.changeToLineupAndSchedule(lineupDTO, nowPlayingEpgScheduleDTO)
}
