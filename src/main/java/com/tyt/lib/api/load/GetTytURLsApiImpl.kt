package com.tyt.lib.api.load

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient

/** JSON-RPC LoadService.GetTytURLs. */
class GetTytURLsApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : GetTytURLsApi {
    override suspend fun execute(url: String, assetType: String?, deviceType: String?, assetId: String?, projectNum: String?, puid: String?): TytLoadServiceUrlDTO {
        val postReq = PostReq.Builder()
            .apiName("LoadService.GetTytURLs")
            .jsonRpcMethod("LoadService.GetTytURLs")
            .put("asset_type", assetType)
            .put("device_type", deviceType)
            .put("asset_id", assetId)
            .put("project_num", projectNum)
            .put("puid", puid)
            .build()
        return withContext(dispatcher) {
            CoroutineConn.postReq(url, postReq, object : TypeToken<TytLoadServiceUrlDTO>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, null)
        }
    }
}
