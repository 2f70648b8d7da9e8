package com.normedex.lib.api.clientvar

import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import java.lang.reflect.Type

/** The ClientVarService's JSON-RPC calls: method "ClientVarService.<name>" with the values put, the result read as type. */
abstract class ClientVarServiceCall(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) {
    protected suspend fun <T> call(url: String, name: String, type: Type, vararg params: Pair<String, Any?>): T {
        val builder = PostReq.Builder().apiName("ClientVarService.$name").jsonRpcMethod("ClientVarService.$name")
        for ((key, value) in params) builder.put(key, value)
        val postReq = builder.build()
        return withContext(dispatcher) {
            CoroutineConn.postReq(url, postReq, type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, null)
        }
    }
}
