package com.normedex.lib.api

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import java.lang.reflect.Type

/**
 * The calls that the API classes built by ApiFactory make: a JSON-RPC POST of the method with the given params, or a
 * GET with the global headers, the reply parsed into type. The request is built on the caller's context; only the
 * network call moves to dispatcher. Without useCache the call always goes to the network.
 */
abstract class ApiCall(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) {
    protected suspend fun <T> rpc(url: String, method: String, type: Type, vararg params: Pair<String, Any?>): T {
        val builder = PostReq.Builder().apiName(method).jsonRpcMethod(method)
        for ((key, value) in params) builder.put(key, value)
        val postReq = builder.build()
        return withContext(dispatcher) {
            CoroutineConn.postReq(url, postReq, type, cacheControl(), clientBuilder, jsonParser, null)
        }
    }

    protected suspend fun <T> get(url: String, apiName: String, type: Type): T {
        val headers = GlobalHeaders.params.toHeaders()
        return withContext(dispatcher) {
            CoroutineConn.get(url, apiName, type, cacheControl(), clientBuilder, jsonParser, headers)
        }
    }

    private fun cacheControl() = if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK
}
