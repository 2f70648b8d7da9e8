package api

interface ApiService {

    /**
     * When contentType is omitted, "ofiii/common/resource/contentType" is used.
     */
    suspend fun execute(baseUrl: String, operation: String = "ofiii/common/resource/contentType"): Any?
}
