package com.normedex.lib.api.clientvar

import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** JSON-RPC ClientVarService.GetAccountVar. */
class GetAccountVarApiImpl(
    dispatcher: CoroutineDispatcher, clientBuilder: OkHttpClient.Builder, useCache: Boolean, jsonParser: JsonParser
) : ClientVarServiceCall(dispatcher, clientBuilder, useCache, jsonParser), GetAccountVarApi {
    override suspend fun execute(url: String, accountId: String, token: String, varName: String): String? =
        call(url, "GetAccountVar", String::class.java, "account_id" to accountId, "token" to token, "var_name" to varName)
}
