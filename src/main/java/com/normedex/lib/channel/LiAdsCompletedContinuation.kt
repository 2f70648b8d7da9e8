/*
 * Decides what the channel player does once a LiAds ad roll finishes, as a suspend extension on
 * ChannelPlayerView that reads and updates the view's lineup, schedule, seek position and state. A
 * content pool that stood in for a mid-roll, and a plain mid-roll, both reload the catch-up URLs
 * for the current lineup and schedule and resume at a seek position. Pre-rolls and jingles play
 * the service URL that is already loaded. Post-rolls and other content-pool completions move on to
 * the next schedule or re-tune the lineup. Failures go to callbackErrorFromView with a numeric
 * code and false.
 */
package com.normedex.lib.channel

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.channel.ChannelPlayerView.PlayerState
import com.normedex.lib.liads.AdRoll
import com.normedex.lib.utils.Log

/**
 * Tag for every Log call in this file; it is the view's class name rather than this file's.
 */
private const val TAG = "ChannelPlayerView"

/**
 *  LiAds 廣告播放結束後，依廣告種類接續播放內容或重新轉台
 */
internal suspend fun ChannelPlayerView.onLiAdsCompleted(adRoll: AdRoll) {
    // Picks the action by roll kind; a ContentPool carries the roll it replaced in
    // midrollOrPostRoll, and any kind not matched below is ignored.
    when (adRoll) {
        is AdRoll.ContentPool -> {
            // A content pool played in place of a mid-roll returns to the same catch-up programme;
            // any other wrapped roll moves playback on.
            if (adRoll.midrollOrPostRoll == AdRoll.MidRoll) {
                try {
                    // 播放 content_pool 結束後回到原本的 catchup
                    val nowPlayingLineupDTO = nowLineup!!
                    val nowPlayingScheduleDTO = nowSchedule
                    // The channel key is locked before the catch-up URLs are fetched, in the same
                    // order as the plain mid-roll branch.
                    lockChannelKey("beforeGetUrls(MidRoll)")

                    val getUrlsResult =
                        dataManager.loadCatchUp(nowPlayingLineupDTO, nowPlayingScheduleDTO)
                    // The result is stored first, and the stored loadServiceUrlDTO, not the local,
                    // is what gets played.
                    setLoadServiceUrlDTO(getUrlsResult)
                    // A positive channelSeekToPosition, for example 120000, is reused as is; zero
                    // or -1 falls through to the start time derived from the schedule.
                    if (channelSeekToPosition > 0) {
                        playWithServiceUrl(loadServiceUrlDTO, channelSeekToPosition)
                    } else {
                        // 未指定 seek 位置時，由節目資訊計算播放位置
                        val seekPosition =
                            dataManager.getStartTimeMillis(nowPlayingLineupDTO, nowPlayingScheduleDTO)
                        playWithServiceUrl(loadServiceUrlDTO, seekPosition)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.c(TAG, "onLiAdsCompleted midroll exception ${e.message}")
                    callbackErrorFromView(5604, false)
                }
            } else {
                // Channel change
                Log.c(TAG, "onLiAdsCompleted ContentPool contain other roll ${adRoll.midrollOrPostRoll}, change next schedule")
                // Unlike the mid-roll path, a missing lineup is checked explicitly and reported as
                // 5601 before anything changes.
                val nowPlayingLineupDTO = nowLineup
                if (nowPlayingLineupDTO == null) {
                    callbackErrorFromView(5601, false)
                    return
                }

                val nowPlayingScheduleDTO = nowSchedule
                // This state is applied only on the normal path; the episode-select path below
                // leaves the current state as it is.
                val adFetchReasonState = PlayerState.ChannelChangingState

                when {
                    // In episode-select mode with a known schedule, loadProgramDetail supplies the
                    // programme after the current one, which is played; when it returns null, the
                    // lineup is re-tuned.
                    nowPlayingScheduleDTO != null && isEpisodeSelectMode() -> {
                        // A點播
                        val newProgramDTO = dataManager.loadProgramDetail(nowPlayingLineupDTO, nowPlayingScheduleDTO)
                        if (newProgramDTO == null) {
                            Log.c(TAG, "onLiAdsCompleted PostRoll, ${nowPlayingLineupDTO.noAndTitle} 找不到下一個 schedule，重轉台")
                            changeToLineup(nowPlayingLineupDTO)
                        } else {
                            Log.c(
                                TAG,
                                "onLiAdsCompleted PostRoll, ${nowPlayingLineupDTO.noAndTitle} 往下一個 schedule 順播"
                            )
                            changeToLineupAndSchedule(nowPlayingLineupDTO, newProgramDTO)
                        }
                    }
                    else -> {
                        // 正常流程
                        if (nowPlayingScheduleDTO != null) {
                            val playlistScheduleDTO = dataManager.loadPlaylist(nowPlayingLineupDTO)
                            // The playlist's schedule counts as the one just played only when id,
                            // startTime and stationId all match; endTime is not compared.
                            if (playlistScheduleDTO != null && playlistScheduleDTO.id == nowPlayingScheduleDTO.id && playlistScheduleDTO.startTime == nowPlayingScheduleDTO.startTime && playlistScheduleDTO.stationId == nowPlayingScheduleDTO.stationId) {
                                // playlist 目前的 schedule 與正在播放的 schedule 相同
                                val nextNextScheduleDTO =
                                    dataManager.loadProgramDetail(nowPlayingLineupDTO, playlistScheduleDTO)
                                // Only a next schedule that starts exactly at the playlist
                                // schedule's end is taken as the continuation, for example
                                // startTime 1800000 after an endTime of 1800000; a gap or overlap
                                // falls back to re-tuning.
                                if (nextNextScheduleDTO != null && nextNextScheduleDTO.startTime == playlistScheduleDTO.endTime) {
                                    Log.c(
                                        TAG,
                                        "偵測到 content_pool 在 下個 schedule 前中斷，不正常，" +
                                                "但已校正 $nextNextScheduleDTO"
                                    )

                                    adPlayerView.logMessage(
                                        "content_pool 中斷在下個 schedule 前，不算正常，但已校正"
                                    )
                                    // The state is set before the switch, and the return skips the
                                    // generic re-tune below.
                                    setState(adFetchReasonState)
                                    changeToLineupAndSchedule(nowPlayingLineupDTO, nextNextScheduleDTO)
                                    return
                                }
                            }
                        }

                        // Reached whenever no contiguous next schedule was found, so the whole
                        // lineup is re-tuned.
                        setState(adFetchReasonState)
                        Log.c(TAG, "onLiAdsCompleted ContentPool, ${nowPlayingLineupDTO.noAndTitle}, nowPlayingScheduleDTO = $nowPlayingScheduleDTO")
                        changeToLineup(nowPlayingLineupDTO)
                    }
                }
            }
        }
        // For these rolls, the URL already in loadServiceUrlDTO is played without fetching a new
        // one.
        AdRoll.PreRoll, AdRoll.Jingle -> {
            Log.e(TAG, "onJingleComplete, ${currentState}, channelSeekToPosition = $channelSeekToPosition, setupMidrollDetector")
            val state = currentState
            // With a pending channel change, completion goes to handleAdCompletion with that state
            // instead of starting playback here.
            if (state is PlayerState.PendingChannelChangeState) {
                handleAdCompletion(adRoll, state)
            } else {
                val nowPlayingLineupDTO = nowLineup
                if (nowPlayingLineupDTO == null) {
                    Log.c(TAG, "onLiAdsCompleted $adRoll, loadServiceUrlDTO not null, but nowPlayingLineupDTO is null")
                    callbackErrorFromView(5601, false)
                } else {
                    // -1 means no seek position was set; the schedule start from
                    // getStartTimeMillis is stored through setSeekPosition and then read back for
                    // playback, and nowSchedule may be null here.
                    if (channelSeekToPosition == -1L) {
                        // 尚未指定 seek 位置時，以節目資訊計算播放位置
                        val seekPosition = dataManager.getStartTimeMillis(nowPlayingLineupDTO, nowSchedule)
                        setSeekPosition(seekPosition, "onPrerollOrJingleComplete")
                    }

                    // Plays at channelSeekToPosition, which holds the schedule-derived value if it
                    // was -1, or the earlier value otherwise.
                    playWithServiceUrl(loadServiceUrlDTO, channelSeekToPosition)
                }
            }
        }
        AdRoll.MidRoll -> {
            try {
                // If the content player is already ready, the mid-roll completion is dropped
                // without reloading or replaying.
                if (player.isPlayerReady()) {
                    Log.c(TAG, "onMidrollComplete but contentPlayer isPlaying=true, ignore ")
                    return
                }

                val state = currentState
                if (state is PlayerState.PendingChannelChangeState) {
                    handleAdCompletion(adRoll, state)
                } else {
                    // As in the content-pool mid-roll, a null lineup throws and is reported as
                    // 5604 by the catch.
                    val nowPlayingLineupDTO = nowLineup!!
                    val nowPlayingScheduleDTO = nowSchedule
                    lockChannelKey("beforeGetUrls(MidRoll)")

                    Log.c(TAG, "onMidrollComplete, channelSeekToPosition = $channelSeekToPosition")
                    val getUrlsResult =
                        dataManager.loadCatchUp(nowPlayingLineupDTO, nowPlayingScheduleDTO)
                    setLoadServiceUrlDTO(getUrlsResult)
                    playWithServiceUrl(loadServiceUrlDTO, channelSeekToPosition)

                    // After a seek position of zero or more has been used, it is reset to -1, so a
                    // later pre-roll or jingle completion recalculates it from the schedule.
                    if (channelSeekToPosition >= 0) {
                        setSeekPosition(-1, "onMidrollComplete after seek")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.c(TAG, "onLiAdsCompleted midroll exception ${e.message}")
                callbackErrorFromView(5604, false)
            }
        }
        AdRoll.PostRoll -> {
            // The lineup is captured in a local before updateNowPlayingLineup is called with null,
            // and the rest of the branch uses that local.
            when (val nowPlayingLineupDTO = nowLineup) {
                null -> {
                    Log.c(TAG, "onLiAdsCompleted PostRoll nowPlayingLineupDTO = $nowPlayingLineupDTO, callback error")
                    callbackErrorFromView(5601, false)
                }
                else -> {
                    // ChannelChangingState is set before any lookup, so every path below runs with
                    // this state already in place.
                    setState(PlayerState.ChannelChangingState)
                    updateNowPlayingLineup(null, "LiAdsRoll.PostRoll")
                    Log.c(TAG, "onLiAdsCompleted PostRoll, ${nowPlayingLineupDTO.noAndTitle}")
                    // A null schedule leaves nothing to continue from, so the lineup is re-tuned.
                    when (val nowPlayingScheduleDTO = nowSchedule) {
                        null -> {
                            Log.c(
                                TAG,
                                "onLiAdsCompleted PostRoll, ${nowPlayingLineupDTO.noAndTitle} nowPlayingScheduleDTO = null, 重轉台"
                            )
                            changeToLineup(nowPlayingLineupDTO)
                        }
                        else -> {
                            when {
                                // With permission for the lineup's contentType and outside
                                // episode-select mode, the playlist check runs; otherwise the next
                                // programme from loadProgramDetail is played in sequence.
                                dataManager.hasPermission(nowPlayingLineupDTO.contentType) && !isEpisodeSelectMode() -> {
                                    val playlistScheduleDTO = dataManager.loadPlaylist(nowPlayingLineupDTO)
                                    // This is the same match on id, startTime and stationId as in
                                    // the content-pool path, again ignoring endTime.
                                    if (playlistScheduleDTO != null && playlistScheduleDTO.id == nowPlayingScheduleDTO.id && playlistScheduleDTO.startTime == nowPlayingScheduleDTO.startTime && playlistScheduleDTO.stationId == nowPlayingScheduleDTO.stationId) {
                                        // playlist 目前的 schedule 與正在播放的 schedule 相同
                                        val nextNextScheduleDTO =
                                            dataManager.loadProgramDetail(nowPlayingLineupDTO, playlistScheduleDTO)
                                        if (nextNextScheduleDTO != null && nextNextScheduleDTO.startTime == playlistScheduleDTO.endTime) {
                                            adPlayerView.logMessage(
                                                "content_pool 中斷在下個 schedule 前，不算正常，但已校正"
                                            )
                                            // The same state is set again before switching, and
                                            // the return skips the re-tune below.
                                            setState(PlayerState.ChannelChangingState)
                                            changeToLineupAndSchedule(nowPlayingLineupDTO, nextNextScheduleDTO)
                                            return
                                        }
                                    }

                                    // No contiguous next schedule was found, so the whole lineup
                                    // is re-tuned.
                                    Log.c(TAG, "onLiAdsCompleted PostRoll, ${nowPlayingLineupDTO.noAndTitle} 偵測到 playout-ch，重轉台")
                                    changeToLineup(nowPlayingLineupDTO)
                                }
                                else -> {
                                    // loadProgramDetail with the current schedule yields the
                                    // following programme; null leads to a re-tune.
                                    val newProgramDTO = dataManager.loadProgramDetail(nowPlayingLineupDTO, nowPlayingScheduleDTO)
                                    if (newProgramDTO == null) {
                                        Log.c(TAG, "onLiAdsCompleted PostRoll, ${nowPlayingLineupDTO.noAndTitle} 找不到下一個 schedule，重轉台")
                                        changeToLineup(nowPlayingLineupDTO)
                                    } else {
                                        Log.c(TAG, "onLiAdsCompleted PostRoll, ${nowPlayingLineupDTO.noAndTitle} 往下一個 schedule 順播")
                                        changeToLineupAndSchedule(nowPlayingLineupDTO, newProgramDTO)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else -> Unit
    }
}
