package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.GetContentTypeDTO
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.GetContentType: the VOD content types. */
interface GetContentTypeApi {
    suspend fun execute(url: String): GetContentTypeDTO
}

class GetContentTypeApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), GetContentTypeApi {
    override suspend fun execute(url: String): GetContentTypeDTO =
        call(url, "GetContentType", GetContentTypeDTO::class.java)
}
