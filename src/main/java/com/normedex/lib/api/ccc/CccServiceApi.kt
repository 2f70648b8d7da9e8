package com.normedex.lib.api.ccc

import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import java.lang.reflect.Type

/**
 * The JSON-RPC calls of the CCC service that the Get*Api and Search*Api classes make: a POST of method
 * "CCCService.<name>" with the given params to the service URL (one trailing slash dropped), its result parsed
 * into type. The request is built on the caller's context; only the network call moves to dispatcher.
 */
abstract class CccServiceApi(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) {
    protected suspend fun <T> call(url: String, name: String, type: Type, vararg params: Pair<String, Any?>): T {
        val req = PostReq.Builder()
        req.apiName("CCCService.$name")
        req.jsonRpcMethod("CCCService.$name")
        params.forEach { req.put(it.first, it.second) }
        val postReq = req.build()
        val serviceUrl = if (url.endsWith("/")) url.substring(0, url.length - 1) else url
        return withContext(dispatcher) {
            CoroutineConn.postReq(
                serviceUrl,
                postReq,
                type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                clientBuilder,
                jsonParser,
                null
            )
        }
    }
}
