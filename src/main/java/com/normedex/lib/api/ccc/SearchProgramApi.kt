package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.SearchProgramDTO
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.SearchProgram: the programs of a content type, category or group, by column and conditions. */
interface SearchProgramApi {
    suspend fun execute(
        url: String, contentType: String, categoryId: String, groupId: String, column: String, conditions: String,
        board: String, limit: String
    ): SearchProgramDTO
}

class SearchProgramApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), SearchProgramApi {
    override suspend fun execute(
        url: String, contentType: String, categoryId: String, groupId: String, column: String, conditions: String,
        board: String, limit: String
    ): SearchProgramDTO = call(
        url, "SearchProgram", SearchProgramDTO::class.java, "content_type" to contentType,
        "category_id" to categoryId, "group_id" to groupId, "column" to column, "conditions" to conditions,
        "board" to board, "limit" to limit
    )
}
