package app.epg

import com.normedex.lib.api.ccc.obj.SeriesInfoDTO

/**
 * Takes a content id; returns its series information.
 */
interface MenuApi {
	suspend fun fetchMenu(contentId: String?): SeriesInfoDTO?
}
