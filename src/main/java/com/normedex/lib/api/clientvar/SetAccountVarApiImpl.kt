package com.normedex.lib.api.clientvar

import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC ClientVarService.SetAccountVar. */
class SetAccountVarApiImpl(
    dispatcher: CoroutineDispatcher, clientBuilder: OkHttpClient.Builder, useCache: Boolean, jsonParser: JsonParser
) : ClientVarServiceCall(dispatcher, clientBuilder, useCache, jsonParser), SetAccountVarApi {
    override suspend fun execute(
        url: String, accountId: String, token: String, deviceId: String, varName: String, value: String
    ): Boolean = call(
        url, "SetAccountVar", Boolean::class.java, "account_id" to accountId, "token" to token,
        "device_id" to deviceId, "var_name" to varName, "value" to value
    )
}
