/*
 * Resolves playback URLs for an asset by normalizing its id and then querying one of two backends.
 * A flag chooses between the CDI media-URL service and the GetTytURLsApi load service. Both
 * backends return a TytLoadServiceUrlDTO. All failures propagate to the caller, with two known
 * error codes swapped for mapped errors.
 */
package app.epg

import app.cdi.urls.CdiUrlsApi
import app.normedex.ErrorMapper
import com.normedex.lib.api.ApiException
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import com.tyt.lib.api.load.GetTytURLsApi
import com.tyt.lib.api.load.TytLoadServiceUrlDTO
import java.net.URLEncoder

class TytUrlLoader(
        private val config: ILiTVConfig,
        private val tytUrlsApi: GetTytURLsApi,
        private val ofiiiApi: CdiUrlsApi,
        private val errorMapper: ErrorMapper
) : ReportApi {

    /**
     * Chooses the backend; while it is true, sendReport goes to getOfiiiUrls.
     */
    private var useOfiiiUrls = true

    override suspend fun sendReport(
        token: String?,
        userId: String?,
        deviceType: String?,
        assetType: String?,
        assetId: String?
    ): TytLoadServiceUrlDTO = try {
        // Asset ids containing "K" are cut off at the first underscore, if they have one
        val finalId = assetId?.takeIf { it.contains("K") }?.let { it.substringBefore("_") } ?: assetId
        // With the trimming above, "K12_3" becomes "K12", while "A12_3" and "K12" pass through
        // unchanged.
        when (useOfiiiUrls) {
            true -> getOfiiiUrls(deviceType, assetType, finalId)
            false -> {
                Log.i("GetURLsApi", "finalAssetId = $finalId, assetId = $assetId")
                tytUrlsApi.execute(config.getLoadServiceURL(), assetType, deviceType, finalId, config.getProjectNum(), config.getPuid())
            }
        }
    } catch (e: Exception) {
        // Only 42000087 and 40000003 are replaced by mapped errors. Every other exception is
        // rethrown unchanged.
        when (e) {
            is ApiException -> when (e.getLiTVError().getCode()) {
                42_000_087 -> throw ApiException(errorMapper.toError(42_000_087))
                40_000_003 -> throw ApiException(errorMapper.toError(40_000_003))
                else -> throw e
            }
            else -> throw e
        }
    }

    /**
     * Derives a media type from the asset type and URL-encodes the id. It then calls the CDI
     * service, filling the device, project and puid fields from config.
     */
    private suspend fun getOfiiiUrls(
            deviceType: String?,
            assetType: String?,
            assetId: String?
    ): TytLoadServiceUrlDTO {
            // Only the three channel types are forwarded as they are. Any other value, including
            // null, becomes "vod"; for example, "series" is sent as "vod".
            val mediaType = when (assetType == "channel" || assetType == "vod-channel" || assetType == "playout-channel") {
                true -> assetType
                false -> "vod"
            }
            Log.e(TAG, "ofiiiCdiGetUrls, mediaType = $mediaType, deviceType = $deviceType, assetId = $assetId")
            // The id is encoded as UTF-8 so that characters such as spaces or "&" are escaped
            // before the request is built.
            val encodedAssetId = URLEncoder.encode(assetId, "UTF-8")
            return ofiiiApi.fetchMediaUrl(
                config.getOfiiiCdiUrl(),
                null,
                mediaType,
                deviceType,
                config.getDeviceId(),
                encodedAssetId,
                config.getProjectNum(),
                config.getPuid(),
                null
            )
    }

    companion object {
        private const val TAG = "GetURLsUseCase"
    }
}
