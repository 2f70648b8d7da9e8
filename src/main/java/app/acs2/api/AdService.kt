package app.acs2.api

/** The ACS channel call: the ads of each channel of a project. */
interface AdService {
    suspend fun execute(baseUrl: String?, path: String, projectNo: String?): Any?
}
