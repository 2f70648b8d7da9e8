package app.epg

import com.normedex.lib.api.epg.obj.EpgScheduleDTO

/**
 * Schedule queries by content type and channel id.
 */
interface EpgApi {
	suspend fun fetchEpg(contentType: String, channelId: String): List<EpgScheduleDTO>
	suspend fun getDescription(id: Int): String
	suspend fun getNowAndNextSchedule(contentType: String, channelId: String): List<EpgScheduleDTO>
	suspend fun getNowPlayingSchedule(contentType: String, channelId: String): EpgScheduleDTO?
}
