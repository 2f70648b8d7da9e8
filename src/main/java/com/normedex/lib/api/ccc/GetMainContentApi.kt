package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.GetMainContentDTO
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.GetMainContent: the program categories of a topic. */
interface GetMainContentApi {
    suspend fun execute(url: String, version: String, type: String?, channelId: String?): GetMainContentDTO
}

class GetMainContentApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), GetMainContentApi {
    override suspend fun execute(url: String, version: String, type: String?, channelId: String?): GetMainContentDTO =
        call(
            url, "GetMainContent", GetMainContentDTO::class.java, "version" to version, "type" to type,
            "channel_id" to channelId
        )
}
