/*
 * Searches programs by keyword with one GET request. Headers come from the global params, the path
 * is appended to the base URL, and keyword, page and page_size form the query string.
 * CoroutineConn.get then parses a TytSimpleProgramListResult on the injected dispatcher. The
 * cacheEnabled flag picks CoroutineConn's cache policy or OkHttp's network-only one.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient
import java.net.URLEncoder
import app.filter.model.TytSimpleProgramListResult

class KeywordProgramListApi(
    private val client: CoroutineDispatcher,
    private val requestConfig: OkHttpClient.Builder,
    private val cacheEnabled: Boolean,
    private val jsonParser: JsonParser
) : KeywordProgramListSource {
    override suspend fun getKeywordPrograms(
        baseUrl: String,
        path: String,
        keyword: String,
        page: Int,
        pageSize: Int
    ): TytSimpleProgramListResult? {
        // A failure while reading GlobalHeaders.params is swallowed, so the request may carry only
        // the headers copied before it.
        val builder = Headers.Builder()
        try {
            for ((key, value) in GlobalHeaders.params) {
                builder.add(key, value)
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

        queryParams.append("keyword=")
        // Only the keyword is URL-encoded, using form encoding, so a space becomes "+". Page and
        // pageSize are written as plain integers. Each pair ends in "&", and the last one is
        // trimmed below.
        queryParams.append("${URLEncoder.encode(keyword, "UTF-8")}&")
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
            if (!url.endsWith("?")) {
                url += "?"
            }
            url += queryParams
        }
        val headers = builder.build()

        return withContext(client) {
            CoroutineConn.get<TytSimpleProgramListResult?>(
                url,
                "OfiiiCdiContentSimpleProgramListByKeywordApi",
                KeywordProgramListTypeToken().type,
                if (cacheEnabled) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                requestConfig,
                jsonParser,
                headers
            )
        }
    }

    private class KeywordProgramListTypeToken : TypeToken<TytSimpleProgramListResult>()
}
