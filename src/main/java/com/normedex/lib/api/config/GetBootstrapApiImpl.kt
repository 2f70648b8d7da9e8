package com.normedex.lib.api.config

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.config.obj.BootstrapDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC CMPService.GetBootstrap with device_id, mac and swver. */
class GetBootstrapApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), GetBootstrapApi {
    override suspend fun execute(url: String, deviceId: String, mac: String, swver: String): BootstrapDTO {
        return rpc(
            url, "CMPService.GetBootstrap", object : TypeToken<BootstrapDTO>() {}.type,
            "device_id" to deviceId,
            "mac" to mac,
            "swver" to swver
        )
    }
}
