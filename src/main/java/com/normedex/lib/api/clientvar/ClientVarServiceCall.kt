package com.normedex.lib.api.clientvar

import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ApiCall
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient
import java.lang.reflect.Type

/** The ClientVarService's JSON-RPC calls: method "ClientVarService.<name>" with the values put, the result read as type. */
abstract class ClientVarServiceCall(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser) {
    protected suspend fun <T> call(url: String, name: String, type: Type, vararg params: Pair<String, Any?>): T =
        rpc(url, "ClientVarService.$name", type, *params)
}
