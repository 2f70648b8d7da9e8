package com.tyt.lib.api.load

/** The TYT load service's URLs to play an asset. */
interface GetTytURLsApi {
    suspend fun execute(url: String, assetType: String?, deviceType: String?, assetId: String?, projectNum: String?, puid: String?): TytLoadServiceUrlDTO
}
