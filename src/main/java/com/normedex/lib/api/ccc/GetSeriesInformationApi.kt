package com.normedex.lib.api.ccc

import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.ccc.obj.SeriesInfoDTO
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.GetSeriesInformation: the series a content belongs to and the episode to recommend in it. */
interface GetSeriesInformationApi {
    suspend fun execute(url: String, contentId: String?): SeriesInfoDTO
}

class GetSeriesInformationApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), GetSeriesInformationApi {
    override suspend fun execute(url: String, contentId: String?): SeriesInfoDTO =
        call(url, "GetSeriesInformation", SeriesInfoDTO::class.java, "content_id" to contentId)
}
