package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.GetSearchOptionDTO
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.SearchOption: the programs offered on the search page before a keyword is typed. */
interface SearchOptionApi {
    suspend fun execute(url: String): GetSearchOptionDTO
}

class SearchOptionApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), SearchOptionApi {
    override suspend fun execute(url: String): GetSearchOptionDTO =
        call(url, "SearchOption", GetSearchOptionDTO::class.java)
}
