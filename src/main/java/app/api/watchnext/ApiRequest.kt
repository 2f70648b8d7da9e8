package app.api.watchnext

/** The default pictures of the launcher's Watch Next row. */
interface ApiRequest {
    suspend fun execute(url: String): Any?
}
