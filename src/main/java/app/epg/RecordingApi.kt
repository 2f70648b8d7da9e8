package app.epg

import com.tyt.lib.api.sections.obj.Meta

/**
 * Both calls return the related programs.
 */
interface RecordingApi {
	suspend fun createRecording(seriesId: String?, season_id: String?, episode_id: String?): List<Meta>
	suspend fun updateRecordings(contentId: String?, items: List<Any>?): List<Meta>
}
