package com.normedex.lib.api.filter

import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.filter.obj.ExtentionDTO
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient

/** GET url with the global headers, read as a map from content type to its options. */
class ContentFilterApiImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : ContentFilterApi {
    override suspend fun execute(url: String): LinkedTreeMap<String, ArrayList<ExtentionDTO>> {
        val headers = GlobalHeaders.params.toHeaders()
        return withContext(dispatcher) {
            CoroutineConn.get(url, "ContentFilterApi", object : TypeToken<LinkedTreeMap<String, ArrayList<ExtentionDTO>>>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, headers)
        }
    }
}
