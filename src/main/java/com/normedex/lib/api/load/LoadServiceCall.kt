package com.normedex.lib.api.load

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import com.normedex.lib.api.load.obj.LoadServiceUrlDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient

/** The load service's JSON-RPC calls: one method, the values put, the reply read as LoadServiceUrlDTO. */
abstract class LoadServiceCall(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) {
    protected suspend fun call(url: String, method: String, vararg params: Pair<String, String?>): LoadServiceUrlDTO {
        val builder = PostReq.Builder().apiName(method).jsonRpcMethod(method)
        for ((key, value) in params) builder.put(key, value)
        val postReq = builder.build()
        return withContext(dispatcher) {
            CoroutineConn.postReq(url, postReq, object : TypeToken<LoadServiceUrlDTO>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, null)
        }
    }
}
