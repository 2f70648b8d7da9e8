package app.acs2.api

import com.normedex.lib.api.ad.obj.LiAds3DTO

/** ACS2 ads of one program (a VOD detail), posted to baseUrl/path. */
interface AcsDetailApi {
    suspend fun fetchDetail(
        baseUrl: String?, path: String, projectNo: String, device_id: String?, topicId: String?, seriesId: String?,
        video_id: String?, video_time: Int
    ): LiAds3DTO?
}
