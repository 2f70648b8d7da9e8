package com.normedex.lib.api.config

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import com.normedex.lib.api.config.obj.BootstrapDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient

/** JSON-RPC CMPService.GetBootstrap with device_id, mac and swver. */
class GetBootstrapApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : GetBootstrapApi {
    override suspend fun execute(url: String, deviceId: String, mac: String, swver: String): BootstrapDTO {
        val postReq = PostReq.Builder()
            .apiName("CMPService.GetBootstrap")
            .jsonRpcMethod("CMPService.GetBootstrap")
            .put("device_id", deviceId)
            .put("mac", mac)
            .put("swver", swver)
            .build()
        return withContext(dispatcher) {
            CoroutineConn.postReq(url, postReq, object : TypeToken<BootstrapDTO>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, null)
        }
    }
}
