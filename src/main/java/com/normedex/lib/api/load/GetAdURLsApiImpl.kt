package com.normedex.lib.api.load

import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.load.obj.LoadServiceUrlDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC LoadService.GetAdURLs. */
class GetAdURLsApiImpl(
    dispatcher: CoroutineDispatcher, clientBuilder: OkHttpClient.Builder, useCache: Boolean, jsonParser: JsonParser
) : LoadServiceCall(dispatcher, clientBuilder, useCache, jsonParser), GetAdURLsApi {
    override suspend fun execute(
        url: String, deviceType: String?, puid: String?, assetType: String?, assetId: String?, projectNum: String?
    ): LoadServiceUrlDTO = call(
        url, "LoadService.GetAdURLs", "device_type" to deviceType, "puid" to puid, "asset_type" to assetType,
        "asset_id" to assetId, "project_num" to projectNum
    )
}
