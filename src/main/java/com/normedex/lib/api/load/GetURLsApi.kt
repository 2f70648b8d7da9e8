package com.normedex.lib.api.load

import com.normedex.lib.api.load.obj.LoadServiceUrlDTO

/** The URLs to play an asset for a logged-in account. */
interface GetURLsApi {
    suspend fun execute(url: String, token: String, userId: String, deviceType: String?, puid: String?, assetType: String?, assetId: String?, projectNum: String?): LoadServiceUrlDTO
}
