package com.normedex.lib.api.ccc

import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient
import series.SeriesTree

/** CCCService.GetSeriesTree: the season and episode tree of a series. */
interface GetSeriesTreeApi {
    suspend fun execute(url: String, seriesId: String): SeriesTree
}

class GetSeriesTreeApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), GetSeriesTreeApi {
    override suspend fun execute(url: String, seriesId: String): SeriesTree =
        call(url, "GetSeriesTree", SeriesTree::class.java, "series_id" to seriesId)
}
