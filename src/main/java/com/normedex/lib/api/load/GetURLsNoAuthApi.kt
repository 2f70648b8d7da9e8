package com.normedex.lib.api.load

import com.normedex.lib.api.load.obj.LoadServiceUrlDTO

/** The URLs to play an asset without an account. */
interface GetURLsNoAuthApi {
    suspend fun execute(url: String, deviceType: String?, puid: String?, assetType: String?, assetId: String?, projectNum: String?): LoadServiceUrlDTO
}
