package com.normedex.lib.api.clientvar

import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC ClientVarService.GetGlobalVarNoAuth. */
class GetGlobalVarNoAuthApiImpl(
    dispatcher: CoroutineDispatcher, clientBuilder: OkHttpClient.Builder, useCache: Boolean, jsonParser: JsonParser
) : ClientVarServiceCall(dispatcher, clientBuilder, useCache, jsonParser), GetGlobalVarNoAuthApi {
    override suspend fun execute(url: String, deviceId: String, varName: String): String? =
        call(url, "GetGlobalVarNoAuth", String::class.java, "device_id" to deviceId, "var_name" to varName)
}
