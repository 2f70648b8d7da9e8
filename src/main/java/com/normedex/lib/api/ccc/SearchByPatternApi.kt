package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.GetSearchByPatternDTO
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.SearchByPattern: the programs matching a keyword. */
interface SearchByPatternApi {
    suspend fun execute(url: String, version: String, pattern: String): GetSearchByPatternDTO
}

class SearchByPatternApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), SearchByPatternApi {
    override suspend fun execute(url: String, version: String, pattern: String): GetSearchByPatternDTO =
        call(url, "SearchByPattern", GetSearchByPatternDTO::class.java, "version" to version, "pattern" to pattern)
}
