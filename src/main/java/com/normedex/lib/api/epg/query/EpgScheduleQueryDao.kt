package com.normedex.lib.api.epg.query

import com.normedex.lib.api.epg.obj.EpgScheduleDTO

interface EpgScheduleQueryDao {
    suspend fun getDescription(id: Int): String

    suspend fun getNowAndNextSchedule(contentType: String, channelId: String): List<EpgScheduleDTO>

    suspend fun getNowPlayingSchedule(contentType: String, channelId: String): EpgScheduleDTO?

    /** The whole schedule of the channel. */
    suspend fun getScheduleTable(contentType: String, channelId: String): List<EpgScheduleDTO>

    /** The schedule of the channel from the program playing now on. */
    suspend fun getScheduleTableByCurrentTime(contentType: String, channelId: String): List<EpgScheduleDTO>

    /** The wall clock mapped into the table: a vod-channel table loops from its first start time. */
    suspend fun getCurrentTime(contentType: String, tableName: String, playingTimeMs: Long): Long
}
