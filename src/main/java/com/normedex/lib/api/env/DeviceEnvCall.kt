package com.normedex.lib.api.env

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ApiCall
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** The device-environment service's JSON-RPC calls at DeviceApiConfig.DEVICE_ENV_URL, read as DeviceEnvData. */
abstract class DeviceEnvCall(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser) {
    protected suspend fun call(method: String, vararg params: Pair<String, Any?>): DeviceEnvData =
        rpc(DeviceApiConfig.DEVICE_ENV_URL, method, object : TypeToken<DeviceEnvData>() {}.type, *params)
}
