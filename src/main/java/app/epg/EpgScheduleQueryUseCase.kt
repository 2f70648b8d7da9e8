/*
 * Answers EPG schedule queries for a channel by calling the DAO on the injected dispatcher, and
 * turns DAO exceptions into empty, blank or null results. getNowAndNextSchedule first asks the DAO
 * for the NOW/NEXT pair. If that throws, it loads the full list through fetchEpg and
 * ScheduleListLoader. It then picks a reference time and returns the entry airing at that time
 * plus the entry after it in the list. The reference time comes from the DAO for the vod-channel
 * content type and from the wall clock for other types.
 */
package app.epg

import com.normedex.lib.api.epg.obj.EpgScheduleDTO
import com.normedex.lib.api.epg.query.EpgRuleUtils
import com.normedex.lib.api.epg.query.EpgScheduleQueryDao
import com.normedex.lib.utils.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 经 [com.normedex.lib.api.epg.query.EpgScheduleQueryDao] 加载排程列表、查询 NOW/NEXT 排程。
 */
class EpgScheduleQueryUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val scheduleDao: EpgScheduleQueryDao,
    private val ruleUtils: EpgRuleUtils
) : EpgApi {

    /**
     * Used only to format millisecond timestamps in log lines.
     */
    private val timeFormat = SimpleDateFormat("MM/dd HH:mm:ss", Locale.TAIWAN)
    private val dayFormat = SimpleDateFormat("dd\nE", Locale.getDefault())

    /**
     * Exceptions are caught inside the loader, which returns an empty list instead.
     */
    override suspend fun fetchEpg(contentType: String, channelId: String): List<EpgScheduleDTO> {
        return withContext(dispatcher) {
            ScheduleListLoader(contentType, channelId).load()
        }
    }

    override suspend fun getDescription(id: Int): String {
        return withContext(dispatcher) {
            try {
                // Any Exception becomes an empty string, so callers cannot tell a missing
                // description from a failed lookup.
                scheduleDao.getDescription(id)
            }catch (e : Exception){
                ""
            }
        }
    }

    /**
     * A successful DAO result is returned as is; any Exception falls through to the local
     * computation below.
     */
    override suspend fun getNowAndNextSchedule(contentType: String, channelId: String): List<EpgScheduleDTO> {
        try {
            return scheduleDao.getNowAndNextSchedule(contentType, channelId)
        } catch (e: Exception) {
            //do nothing...
        }

        // Start of the elapsed-time measurement written to the logs.
        val start = System.currentTimeMillis()
        val epgScheduleList = fetchEpg(contentType, channelId) ?:
            return ArrayList()
        // An empty list ends here with an empty result, whether the load failed or the table
        // really has no entries.
        if (epgScheduleList.isEmpty()) {
            val spendTime = System.currentTimeMillis() - start
            Log.c(TAG, "getNowAndNextSchedule getScheduleList fail, list empty, spend time = $spendTime")
            return ArrayList()
        }

        val playingTimeMs = System.currentTimeMillis()
        val nowTimeMs: Long
        // For vod-channel the DAO maps the wall clock to a time through the schedule table name.
        // The result is cast to Number, so a non-numeric value throws here, because this part has
        // no try block.
        if (contentType == CONTENT_TYPE_VOD_CHANNEL) {
            val tableName = ruleUtils.getScheduleTableNameByContentType(contentType, channelId)
            nowTimeMs = (scheduleDao.getCurrentTime(contentType, tableName, playingTimeMs) as Number).toLong()
        } else {
            nowTimeMs = playingTimeMs
        }

        val spendTime = System.currentTimeMillis() - start
        Log.i(TAG, "getNowAndNextSchedule currentTime = ${timeFormat.format(nowTimeMs)}, spend time = $spendTime")

        // Both bounds are strict. With A(100–200) and B(200–300), time 250 picks B, but time 200
        // matches neither entry and returns an empty list.
        val nowSchedule = epgScheduleList.firstOrNull { schedule ->
            val nowTs = nowTimeMs
            val currentTimeStr = timeFormat.format(nowTs)
            val startTimeStr = timeFormat.format(schedule.startTime)
            val endTimeStr = timeFormat.format(schedule.endTime)
            val result = nowTs > schedule.startTime && nowTs < schedule.endTime
            Log.i(TAG, "getNowAndNextSchedule currentTime = $currentTimeStr, [$startTimeStr - $endTimeStr], result = $result")
            result
        }

        if (nowSchedule == null) {
            return ArrayList()
        }

        val scheduleList = ArrayList<EpgScheduleDTO>()
        Log.c(TAG, "nowSchedule = ${nowSchedule.title} ${nowSchedule.subTitle} : (${nowSchedule.startTime} - ${nowSchedule.endTime})")
        scheduleList.add(nowSchedule)
        // Finds the position of the first entry with the same id, so with duplicate ids the first
        // occurrence wins.
        val nextIdx = epgScheduleList.indexOfFirst { it.id == nowSchedule.id }
        if (nextIdx == -1) {
            return scheduleList
        }

        val spendTime1 = System.currentTimeMillis() - start
        Log.i(TAG, "getNowAndNextSchedule spend time = $spendTime1")
        // "Next" is the list neighbour: for [A, B, C] with B now, the result is [B, C]; if the
        // current entry is last, only it is returned.
        if (nextIdx + 1 < epgScheduleList.size) {
            scheduleList.add(epgScheduleList[nextIdx + 1])
        }
        return scheduleList
    }

    override suspend fun getNowPlayingSchedule(contentType: String, channelId: String): EpgScheduleDTO? {
        return withContext(dispatcher) {
            try {
                // Any Exception yields null.
                scheduleDao.getNowPlayingSchedule(contentType, channelId)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Loads the schedule list for one content type and channel.
     */
    private inner class ScheduleListLoader(private val contentType: String, private val channelId: String) {
        suspend fun load(): List<EpgScheduleDTO> {
            try {
                // vod-channel returns the whole schedule table; other types ask the DAO for the
                // table relative to the current time.
                if (contentType == CONTENT_TYPE_VOD_CHANNEL) {
                    val tableName = ruleUtils.getScheduleTableNameByContentType(contentType, channelId)
                    val scheduleList = scheduleDao.getScheduleTable(contentType, channelId)
                    val playingTimeMs = System.currentTimeMillis()
                    val nowTimeMs = scheduleDao.getCurrentTime(contentType, tableName, playingTimeMs)
                    return scheduleList
                }
                return scheduleDao.getScheduleTableByCurrentTime(contentType, channelId)
            } catch (t: Exception) {
                // Exceptions are printed and swallowed, and the method returns an empty list.
                t.printStackTrace()
            }
            return emptyList()
        }
    }

    companion object {
        private const val TAG = "EpgScheduleQueryUseCase"
        private const val CONTENT_TYPE_VOD_CHANNEL = "vod-channel"
    }
}
