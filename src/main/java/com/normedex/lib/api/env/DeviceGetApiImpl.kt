package com.normedex.lib.api.env

import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC DeviceEnvService.DeviceGet. */
class DeviceGetApiImpl(
    dispatcher: CoroutineDispatcher, clientBuilder: OkHttpClient.Builder, useCache: Boolean, jsonParser: JsonParser
) : DeviceEnvCall(dispatcher, clientBuilder, useCache, jsonParser), DeviceGetApi {
    override suspend fun execute(deviceId: String): DeviceEnvData = call("DeviceEnvService.DeviceGet", "device_id" to deviceId)
}
