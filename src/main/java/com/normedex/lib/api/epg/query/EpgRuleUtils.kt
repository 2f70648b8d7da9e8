package com.normedex.lib.api.epg.query

import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import java.util.Calendar

/**
 * Rules on the EPG content types: "channel" (live), "playout-channel" (a scheduled stream of
 * VOD) and "vod-channel" (a looping list of VOD, kept in its own schedule table).
 */
open class EpgRuleUtils {

    fun isLive(contentType: String?): Boolean = contentType == CONTENT_TYPE_CHANNEL

    fun isPlayoutChannel(contentType: String?): Boolean = contentType == CONTENT_TYPE_PLAYOUT_CHANNEL

    fun isVodCh(contentType: String?): Boolean = contentType == CONTENT_TYPE_VOD_CHANNEL

    fun getScheduleTableNameByContentType(contentType: String, channelId: String): String =
        if (isVodCh(contentType)) TABLE_VOD_CHANNEL_SCHEDULE else TABLE_SCHEDULE

    /**
     * Milliseconds into the schedule where playback starts: none for live channels or without a
     * schedule, else the time since the schedule began.
     */
    fun getSeekToPosition(lineup: EpgLineupDTO, schedule: EpgScheduleDTO?): Long {
        if (schedule == null || isLive(lineup.contentType)) return 0L
        return System.currentTimeMillis() - schedule.startTime
    }

    /** A vod-channel list is cut to its first VOD_CH_LIMIT_COUNT entries; other lists stay whole. */
    fun getTytVodChLimitCountList(contentType: String?, schedules: List<EpgScheduleDTO>?): List<EpgScheduleDTO> {
        if (schedules == null) return emptyList()
        return if (isVodCh(contentType)) schedules.take(VOD_CH_LIMIT_COUNT) else schedules
    }

    /**
     * Puts a date row (isStupidDateForTvUI, startTime at the start of that day) before the first
     * schedule of each day.
     */
    fun appendStupidDateForTvUi(lineup: EpgLineupDTO, schedules: List<EpgScheduleDTO>): ArrayList<EpgScheduleDTO>? {
        val result = ArrayList<EpgScheduleDTO>()
        var lastDay = -1L
        for (schedule in schedules) {
            val day = Calendar.getInstance().apply {
                timeInMillis = schedule.startTime
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            if (day != lastDay) {
                result.add(EpgScheduleDTO().apply {
                    isStupidDateForTvUI = true
                    startTime = day
                    channelContentType = schedule.channelContentType
                })
                lastDay = day
            }
            result.add(schedule)
        }
        return result
    }

    companion object {
        const val CONTENT_TYPE_CHANNEL = "channel"
        const val CONTENT_TYPE_PLAYOUT_CHANNEL = "playout-channel"
        const val CONTENT_TYPE_VOD_CHANNEL = "vod-channel"
        const val TABLE_SCHEDULE = "schedule"
        const val TABLE_VOD_CHANNEL_SCHEDULE = "vod_channel_schedule"
        const val VOD_CH_LIMIT_COUNT = 50
    }
}
