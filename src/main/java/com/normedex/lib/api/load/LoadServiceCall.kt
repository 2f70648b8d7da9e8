package com.normedex.lib.api.load

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.load.obj.LoadServiceUrlDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** The load service's JSON-RPC calls: one method, the values put, the reply read as LoadServiceUrlDTO. */
abstract class LoadServiceCall(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser) {
    protected suspend fun call(url: String, method: String, vararg params: Pair<String, String?>): LoadServiceUrlDTO =
        rpc(url, method, object : TypeToken<LoadServiceUrlDTO>() {}.type, *params)
}
