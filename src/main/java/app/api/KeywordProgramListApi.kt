package app.api

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import program.SimpleProgramListResult

class KeywordProgramListApi(
    private val client: CoroutineDispatcher,
    private val requestConfig: k6.z_2.a_2?,
    private val cacheEnabled: Boolean,
    private val jsonParser: JsonParser
) : KeywordProgramListSource {
    /**
     * Sends a GET with keyword, page and page_size as query parameters after a single path
     * segment.
     */
    override suspend fun getKeywordPrograms(
        baseUrl: String,
        path: String,
        keyword: String,
        page: Int,
        pageSize: Int
    ): SimpleProgramListResult? {
        val builder = k6.u_2.a_2()
        // A failure while copying GlobalHeaders.params is swallowed, and the request proceeds with
        // the headers added so far.
        try {
            for ((key, value) in GlobalHeaders.params) {
                builder.a(key, value)
            }
        } catch (e: Exception) {
        }
        var url = baseUrl
        val pathSegments = StringBuilder()
        val queryParams = StringBuilder()
        // drop a trailing slash so the path segments join cleanly
        if (url.endsWith("/")) {
            url = url.substring(0, url.length - 1)
        }
        if (pathSegments.endsWith("/")) {
            pathSegments.append(path)
        } else {
            pathSegments.append("/$path")
        }

        // Each pair is written with a trailing "&", which is stripped below. Example: keyword
        // "abc", page 2, pageSize 20 yields "?keyword=abc&page=2&page_size=20".
        queryParams.append("keyword=")
        queryParams.append("$keyword&")
        queryParams.append("page=")
        queryParams.append("$page&")
        queryParams.append("page_size=")
        queryParams.append("$pageSize&")

        if (pathSegments.isNotEmpty()) {
            url += pathSegments
        }
        if (queryParams.isNotEmpty()) {
            if (queryParams.endsWith("&")) {
                queryParams.deleteCharAt(queryParams.length - 1)
            }
            // A "?" is added only when the URL does not already end with one, so a path ending in
            // "?" is not doubled.
            if (!url.endsWith("?")) {
                url += "?"
            }
            url += queryParams
        }
        val headers = builder.d()

        return withContext(client) {
            CoroutineConn.get<SimpleProgramListResult?>(
                url,
                "OfiiiCdiContentSimpleProgramListByKeywordApi",
                KeywordProgramListTypeToken().type,
                if (cacheEnabled) CoroutineConn.cacheControl else k6.d.o,
                requestConfig,
                jsonParser,
                headers
            )
        }
    }

    private class KeywordProgramListTypeToken : TypeToken<SimpleProgramListResult>()
}
