package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.GetRelatedProgramDTO
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.GetRelatedProgram: the programs related to one content id, by category. */
interface GetRelatedProgramApi {
    suspend fun execute(url: String, version: String, contentId: String?): GetRelatedProgramDTO
}

class GetRelatedProgramApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), GetRelatedProgramApi {
    override suspend fun execute(url: String, version: String, contentId: String?): GetRelatedProgramDTO =
        call(url, "GetRelatedProgram", GetRelatedProgramDTO::class.java, "version" to version, "content_id" to contentId)
}
