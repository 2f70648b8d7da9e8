package com.normedex.lib.api.epg.query

import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Tables schedule and vod_channel_schedule (see EpgRuleUtils.getScheduleTableNameByContentType),
 * both (id INTEGER, station_id INTEGER, asset_id TEXT, content_id TEXT, title TEXT, sub_title TEXT,
 * start_time INTEGER, end_time INTEGER, length INTEGER, description_id INTEGER,
 * channel_content_type TEXT, time_codes TEXT, time_code_durations TEXT), times in epoch ms; and
 * description(id INTEGER, description TEXT).
 */
class EpgScheduleQueryDaoImpl(
    private val dispatcher: CoroutineDispatcher,
    private val dbHelper: EpgSQLiteDBHelper,
    private val ruleUtils: EpgRuleUtils
) : EpgScheduleQueryDao {

    override suspend fun getDescription(id: Int): String = withContext(dispatcher) {
        dbHelper.getDatabase().rawQuery("SELECT description FROM description WHERE id = ?", arrayOf(id.toString()))
            .use { if (it.moveToFirst()) it.getString(0) ?: "" else "" }
    }

    override suspend fun getNowAndNextSchedule(contentType: String, channelId: String): List<EpgScheduleDTO> {
        val table = ruleUtils.getScheduleTableNameByContentType(contentType, channelId)
        val now = getCurrentTime(contentType, table, System.currentTimeMillis())
        return query(table, "station_id = ? AND end_time > ? ORDER BY start_time LIMIT 2", channelId, now.toString())
    }

    override suspend fun getNowPlayingSchedule(contentType: String, channelId: String): EpgScheduleDTO? {
        val table = ruleUtils.getScheduleTableNameByContentType(contentType, channelId)
        val now = getCurrentTime(contentType, table, System.currentTimeMillis()).toString()
        return query(table, "station_id = ? AND start_time <= ? AND end_time > ? LIMIT 1", channelId, now, now).firstOrNull()
    }

    override suspend fun getScheduleTable(contentType: String, channelId: String): List<EpgScheduleDTO> =
        query(ruleUtils.getScheduleTableNameByContentType(contentType, channelId), "station_id = ? ORDER BY start_time", channelId)

    override suspend fun getScheduleTableByCurrentTime(contentType: String, channelId: String): List<EpgScheduleDTO> {
        val table = ruleUtils.getScheduleTableNameByContentType(contentType, channelId)
        val now = getCurrentTime(contentType, table, System.currentTimeMillis())
        return query(table, "station_id = ? AND end_time > ? ORDER BY start_time", channelId, now.toString())
    }

    override suspend fun getCurrentTime(contentType: String, tableName: String, playingTimeMs: Long): Long = withContext(dispatcher) {
        if (!ruleUtils.isVodCh(contentType)) return@withContext playingTimeMs
        dbHelper.getDatabase().rawQuery("SELECT MIN(start_time), MAX(end_time) FROM $tableName", null).use {
            if (!it.moveToFirst() || it.isNull(0)) return@withContext playingTimeMs
            val first = it.getLong(0)
            val span = it.getLong(1) - first
            if (span <= 0) playingTimeMs else first + Math.floorMod(playingTimeMs - first, span)
        }
    }

    private suspend fun query(table: String, where: String, vararg args: String): List<EpgScheduleDTO> = withContext(dispatcher) {
        val result = ArrayList<EpgScheduleDTO>()
        dbHelper.getDatabase().rawQuery("SELECT $COLUMNS FROM $table WHERE $where", args).use { c ->
            while (c.moveToNext()) {
                result.add(EpgScheduleDTO().apply {
                    id = c.getInt(0)
                    stationId = c.getInt(1)
                    assetId = c.getString(2)
                    contentId = c.getString(3)
                    title = c.getString(4)
                    subTitle = c.getString(5)
                    startTime = c.getLong(6)
                    endTime = c.getLong(7)
                    length = c.getLong(8)
                    descriptionId = c.getInt(9)
                    channelContentType = c.getString(10)
                    timeCodes = c.getString(11)
                    timeCodeDurations = c.getString(12)
                })
            }
        }
        result
    }

    companion object {
        private const val COLUMNS = "id, station_id, asset_id, content_id, title, sub_title, start_time, end_time," +
            " length, description_id, channel_content_type, time_codes, time_code_durations"
    }
}
