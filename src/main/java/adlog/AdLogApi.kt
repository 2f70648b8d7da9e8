package adlog

/** Posts one ad event to the ad-log service; the reply body as text. */
interface AdLogApi {
    suspend fun execute(url: String, adId: String, puid: String, adClip: String, assetId: String, platform: String, cdata: String): String?
}
