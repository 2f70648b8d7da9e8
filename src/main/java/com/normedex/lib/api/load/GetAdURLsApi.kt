package com.normedex.lib.api.load

import com.normedex.lib.api.load.obj.LoadServiceUrlDTO

/** The URLs to play an ad asset. */
interface GetAdURLsApi {
    suspend fun execute(url: String, deviceType: String?, puid: String?, assetType: String?, assetId: String?, projectNum: String?): LoadServiceUrlDTO
}
