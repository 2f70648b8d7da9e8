package app.acs2.api

/** The ACS detail call: the ads of one program. */
interface AcsDetailApi {
    suspend fun fetchDetail(baseUrl: String?, path: String, projectNo: String, device_id: String?, topicId: String?, seriesId: String?, video_id: String?, video_time: Int): Any?
}
