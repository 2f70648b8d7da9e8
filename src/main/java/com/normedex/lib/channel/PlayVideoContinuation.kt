package com.normedex.lib.channel

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.utils.Log
import app.clock.VideoData
import app.resolution.ResolutionInfo

/**
 * Handles the "play video" phase of channel playback.
 *
 * [ChannelPlayerView.playVideo]:
 *  1. Fetches the M3U8 playlist from the data manager.
 *  2. Retrieves the user's last-used resolution.
 *  3. Guards against missing preconditions (null or empty playlist, null resolution,
 *     null current lineup).
 *  4. Applies any sleeping-event seek time override.
 *  5. Creates the [VideoData], publishes the playlist and switches to the play video state.
 */
internal suspend fun ChannelPlayerView.playVideo(defaultValue: String, defaultTime: Long) {
    val playlist = resolutionRepository.fetchAccount(defaultValue) // M3U8 Parser

    // A null or empty playlist stops here with error 5015 before any state changes, and playback
    // is not sent back.
    if (playlist == null || playlist.isEmpty()) {
        Log.c("ChannelPlayerView", "playVideo , M3U8Parser exception")
        callbackErrorFromView(5015, shouldPlaybackGoBack = false)
        return
    }

    val userLastResolution: ResolutionInfo? = resolutionRepository.deleteAccount()
    if (userLastResolution == null) {
        Log.c("ChannelPlayerView", "playVideo , loadServiceUrlDTO not null, but getUserLastResolution error")
        callbackErrorFromView(5014, shouldPlaybackGoBack = false)
        return
    }

    val currentLineUp: EpgLineupDTO? = nowLineup
    if (currentLineUp == null) {
        Log.c("ChannelPlayerView", "playVideo , loadServiceUrlDTO not null, but nowPlayingLineupDTO is null")
        callbackErrorFromView(5014, shouldPlaybackGoBack = false)
        return
    }

    // A sleeping-event seek only wins when it is strictly positive; 0 or the -1 reset value falls
    // back to defaultTime. With sleepingSeekTime 90000 and defaultTime 0, playback starts at 90000
    // ms.
    val seekToMs: Long = if (this.sleepingSeekTime > 0L) {
        Log.i("ChannelPlayerView", "sleepingEvent playVideo replace seekTo = $sleepingSeekTime")
        this.sleepingSeekTime
    } else {
        defaultTime
    }

    val playVideoData = VideoData(
        videoURL = userLastResolution.url,
        seekToPosition = seekToMs,
        resolutionSource = userLastResolution,
    )
    // Cleared only after it was copied into playVideoData, so one override serves a single
    // playVideo call. Early returns above leave it set for the next attempt.
    sleepingSeekTime = -1L
    m3U8UrlListener?.invoke(playlist)
    mediaControllerVisibility?.invoke(true)
    setState(ChannelPlayerView.PlayerState.PlayVideoState(playVideoData))
    setVideoUrlFor(playVideoData)
}
