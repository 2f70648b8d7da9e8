package adlog

/** The ad log call: one ad event posted to the ad log service. */
interface AdLogApi {
    suspend fun execute(url: String, adId: String, puid: String, adClip: String, assetId: String, platform: String, cdata: String): String?
}
