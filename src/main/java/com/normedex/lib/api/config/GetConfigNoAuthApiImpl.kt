package com.normedex.lib.api.config

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.config.obj.ConfigNoAuthDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC ConfigService.GetConfigNoAuth with device_id, swver and services. */
class GetConfigNoAuthApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), GetConfigNoAuthApi {
    override suspend fun execute(url: String, deviceId: String, swver: String, services: ArrayList<String>): ConfigNoAuthDTO {
        return rpc(
            url, "ConfigService.GetConfigNoAuth", object : TypeToken<ConfigNoAuthDTO>() {}.type,
            "device_id" to deviceId,
            "swver" to swver,
            "services" to services
        )
    }
}
