package com.normedex.lib.api.env

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient

/** The device-environment service's JSON-RPC calls at DeviceApiConfig.DEVICE_ENV_URL, read as DeviceEnvData. */
abstract class DeviceEnvCall(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) {
    protected suspend fun call(method: String, vararg params: Pair<String, Any?>): DeviceEnvData {
        val builder = PostReq.Builder().apiName(method).jsonRpcMethod(method)
        for ((key, value) in params) builder.put(key, value)
        val postReq = builder.build()
        return withContext(dispatcher) {
            CoroutineConn.postReq(DeviceApiConfig.DEVICE_ENV_URL, postReq, object : TypeToken<DeviceEnvData>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, null)
        }
    }
}
