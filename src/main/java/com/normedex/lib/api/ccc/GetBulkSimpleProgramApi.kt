package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.GetBulkSimpleProgramDTO
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.GetBulkSimpleProgram: the programs of a list of content ids. */
interface GetBulkSimpleProgramApi {
    suspend fun execute(url: String, contentIds: List<String?>): GetBulkSimpleProgramDTO
}

class GetBulkSimpleProgramApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), GetBulkSimpleProgramApi {
    override suspend fun execute(url: String, contentIds: List<String?>): GetBulkSimpleProgramDTO =
        call(url, "GetBulkSimpleProgram", GetBulkSimpleProgramDTO::class.java, "content_id" to contentIds)
}
