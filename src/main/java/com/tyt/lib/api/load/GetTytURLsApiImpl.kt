package com.tyt.lib.api.load

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ApiCall
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC LoadService.GetTytURLs. */
class GetTytURLsApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), GetTytURLsApi {
    override suspend fun execute(url: String, assetType: String?, deviceType: String?, assetId: String?, projectNum: String?, puid: String?): TytLoadServiceUrlDTO {
        return rpc(
            url, "LoadService.GetTytURLs", object : TypeToken<TytLoadServiceUrlDTO>() {}.type,
            "asset_type" to assetType,
            "device_type" to deviceType,
            "asset_id" to assetId,
            "project_num" to projectNum,
            "puid" to puid
        )
    }
}
