package com.normedex.lib.api.load

import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.load.obj.LoadServiceUrlDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC LoadService.GetURLs, with the account's token and id. */
class GetURLsApiImpl(
    dispatcher: CoroutineDispatcher, clientBuilder: OkHttpClient.Builder, useCache: Boolean, jsonParser: JsonParser
) : LoadServiceCall(dispatcher, clientBuilder, useCache, jsonParser), GetURLsApi {
    override suspend fun execute(
        url: String, token: String, userId: String, deviceType: String?, puid: String?, assetType: String?,
        assetId: String?, projectNum: String?
    ): LoadServiceUrlDTO = call(
        url, "LoadService.GetURLs", "token" to token, "user_id" to userId, "device_type" to deviceType,
        "puid" to puid, "asset_type" to assetType, "asset_id" to assetId, "project_num" to projectNum
    )
}
