package com.normedex.lib.api.ccc

import com.normedex.lib.api.ccc.obj.GetSimpleProgramBySeriesDTO
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** CCCService.GetSimpleProgramBySeries: the program of one episode of a series. */
interface GetSimpleProgramBySeriesApi {
    suspend fun execute(
        url: String, seriesId: String?, seasonId: String?, episodeId: String?, videoType: String, groupId: String
    ): GetSimpleProgramBySeriesDTO
}

class GetSimpleProgramBySeriesApiImpl(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : CccServiceApi(dispatcher, clientBuilder, useCache, jsonParser), GetSimpleProgramBySeriesApi {
    override suspend fun execute(
        url: String, seriesId: String?, seasonId: String?, episodeId: String?, videoType: String, groupId: String
    ): GetSimpleProgramBySeriesDTO = call(
        url, "GetSimpleProgramBySeries", GetSimpleProgramBySeriesDTO::class.java, "series_id" to seriesId,
        "season_id" to seasonId, "episode_id" to episodeId, "video_type" to videoType, "group_id" to groupId
    )
}
