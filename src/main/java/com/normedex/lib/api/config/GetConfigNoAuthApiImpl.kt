package com.normedex.lib.api.config

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import com.normedex.lib.api.config.obj.ConfigNoAuthDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient

/** JSON-RPC ConfigService.GetConfigNoAuth with device_id, swver and services. */
class GetConfigNoAuthApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : GetConfigNoAuthApi {
    override suspend fun execute(url: String, deviceId: String, swver: String, services: ArrayList<String>): ConfigNoAuthDTO {
        val postReq = PostReq.Builder()
            .apiName("ConfigService.GetConfigNoAuth")
            .jsonRpcMethod("ConfigService.GetConfigNoAuth")
            .put("device_id", deviceId)
            .put("swver", swver)
            .put("services", services)
            .build()
        return withContext(dispatcher) {
            CoroutineConn.postReq(url, postReq, object : TypeToken<ConfigNoAuthDTO>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, null)
        }
    }
}
