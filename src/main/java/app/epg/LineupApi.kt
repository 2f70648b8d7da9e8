package app.epg

import com.normedex.lib.api.epg.obj.EpgLineupDTO

/**
 * Every call is keyed by headend id.
 */
interface LineupApi {
	suspend fun fetchLineup(epgLineUpDefIdStr: String, subscribedLogicalList: String): List<EpgLineupDTO>
	suspend fun getLineups(epgLineUpDefIdStr: String): List<EpgLineupDTO>
	suspend fun updateLineup(epgLineUpDefIdStr: String, subscribedLogicalList: List<String>): List<EpgLineupDTO>
}
