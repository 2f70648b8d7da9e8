package com.normedex.lib.api.filter

import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.filter.obj.ExtentionDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** GET url with the global headers, read as a map from content type to its options. */
class ContentFilterApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), ContentFilterApi {
    override suspend fun execute(url: String): LinkedTreeMap<String, ArrayList<ExtentionDTO>> {
        return get(url, "ContentFilterApi", object : TypeToken<LinkedTreeMap<String, ArrayList<ExtentionDTO>>>() {}.type)
    }
}
