package app.cdi.urls

import com.tyt.lib.api.load.TytLoadServiceUrlDTO

/** The CDI URL calls: the stream URLs of a media asset, or of an asset for a device. */
interface CdiUrlsApi {
    suspend fun fetchMediaUrl(host: String, path: String?, mediaType: String?, deviceType: String?, deviceId: String, assetId: String, projectNum: String, puid: String, contentType: String?): TytLoadServiceUrlDTO
    suspend fun fetchDeviceUrl(host: String, path: String, deviceType: String, deviceId: String, assetId: String, projectNum: String, puid: String, contentType: String): TytLoadServiceUrlDTO
}
