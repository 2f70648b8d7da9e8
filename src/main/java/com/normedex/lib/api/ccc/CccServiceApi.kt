package com.normedex.lib.api.ccc

import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ApiCall
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient
import java.lang.reflect.Type

/**
 * The JSON-RPC calls of the CCC service that the Get*Api and Search*Api classes make: method "CCCService.<name>"
 * with the given params to the service URL (one trailing slash dropped), its result parsed into type.
 */
abstract class CccServiceApi(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser) {
    protected suspend fun <T> call(url: String, name: String, type: Type, vararg params: Pair<String, Any?>): T =
        rpc(if (url.endsWith("/")) url.substring(0, url.length - 1) else url, "CCCService.$name", type, *params)
}
