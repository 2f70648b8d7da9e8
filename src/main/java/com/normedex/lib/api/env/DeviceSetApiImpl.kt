package com.normedex.lib.api.env

import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC DeviceEnvService.DeviceSet. */
class DeviceSetApiImpl(
    dispatcher: CoroutineDispatcher, clientBuilder: OkHttpClient.Builder, useCache: Boolean, jsonParser: JsonParser
) : DeviceEnvCall(dispatcher, clientBuilder, useCache, jsonParser), DeviceSetApi {
    override suspend fun execute(deviceId: String, configUrls: ArrayList<String>): DeviceEnvData = call("DeviceEnvService.DeviceSet", "device_id" to deviceId, "config_urls" to configUrls)
}
