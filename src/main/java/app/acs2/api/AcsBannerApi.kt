package app.acs2.api

/** The ACS banner call: for each unit id asked for, its banner ads. */
interface AcsBannerApi {
    suspend fun fetchBanners(baseUrl: String, path: String, projectNo: String, device_id: String, topicID: Int, source: Int, unitIds: ArrayList<*>): Any
}
