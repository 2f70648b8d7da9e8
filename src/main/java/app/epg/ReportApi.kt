package app.epg

import com.tyt.lib.api.load.TytLoadServiceUrlDTO

/**
 * Takes five strings; returns the URLs to play.
 */
interface ReportApi {
	suspend fun sendReport(token: String?, userId: String?, deviceType: String?, assetType: String?, assetId: String?): TytLoadServiceUrlDTO
}
