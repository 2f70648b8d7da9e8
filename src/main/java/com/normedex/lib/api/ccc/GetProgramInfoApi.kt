package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.GetProgramInfoDTO
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.GetProgramInfo: the program info of one content id. */
interface GetProgramInfoApi {
    suspend fun execute(url: String, version: String, contentId: String?): GetProgramInfoDTO
}

class GetProgramInfoApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), GetProgramInfoApi {
    override suspend fun execute(url: String, version: String, contentId: String?): GetProgramInfoDTO =
        call(url, "GetProgramInfo", GetProgramInfoDTO::class.java, "version" to version, "content_id" to contentId)
}
