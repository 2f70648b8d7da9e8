package com.normedex.lib.api.env

import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC DeviceEnvService.DeviceDelete. */
class DeviceDeleteApiImpl(
    dispatcher: CoroutineDispatcher, clientBuilder: OkHttpClient.Builder, useCache: Boolean, jsonParser: JsonParser
) : DeviceEnvCall(dispatcher, clientBuilder, useCache, jsonParser), DeviceDeleteApi {
    override suspend fun execute(deviceId: String): DeviceEnvData = call("DeviceEnvService.DeviceDelete", "device_id" to deviceId)
}
