package app.epg

import com.normedex.lib.api.ApiException
import com.tyt.lib.api.ccc.obj.TytProgramInfo

/**
 * Each call returns the program info to show, or null.
 */
interface ChannelApi {
	/**
	 * videoType, groupId and simplify default to "", "" and false.
	 */
	suspend fun fetchChannel(seriesId: String?, seasonId: String?, episodeId: String?, videoType: String? = "", groupId: String? = "", simplify: Boolean = false): TytProgramInfo?
	/**
	 * simplify defaults to false.
	 */
	suspend fun fetchGuide(content_id: String?, simplify: Boolean = false): TytProgramInfo?
	@Throws(ApiException::class)
	suspend fun fetchStream(contentId: String?, isPreview: Boolean): TytProgramInfo?
	@Throws(ApiException::class)
	suspend fun fetchPlayback(seriesId: String?, seasonId: String?, episodeId: String?, isPreview: Boolean, videoType: String?, groupId: String?): TytProgramInfo?
}
