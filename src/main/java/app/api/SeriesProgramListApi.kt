/*
 * Requests a program list for a set of series with a POST. The global params go both into the HTTP
 * headers and into the PostReq body, alongside content_id_series and device_type.
 * CoroutineConn.postReq sends it on the injected dispatcher and parses a
 * TytSimpleProgramListResult. The URL is the base with one path segment appended, and cacheEnabled
 * chooses CoroutineConn's cache policy or OkHttp's network-only one.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient
import app.filter.model.TytSimpleProgramListResult

class SeriesProgramListApi(
    private val client: CoroutineDispatcher,
    private val requestConfig: OkHttpClient.Builder,
    private val cacheEnabled: Boolean,
    private val jsonParser: JsonParser
) : SeriesProgramListSource {
    override suspend fun getSeriesPrograms(
        baseUrl: String,
        path: String,
        contentIdSeries: java.util.ArrayList<String>,
        deviceType: String
    ): TytSimpleProgramListResult? {
        val headersBuilder = Headers.Builder()
        try {
            for ((key, value) in GlobalHeaders.params) {
                headersBuilder.add(key, value)
            }
        } catch (e: Exception) {
        }

        // The body is tagged with a fixed API label and then receives every global param as an
        // entry. A failure while copying is swallowed, leaving only the entries added so far.
        val body = PostReq.Builder()
        body.apiName("OfiiiCdiContentSimpleProgramListBySeriesApi")
        try {
            val entrySet = GlobalHeaders.params.entries.iterator()
            while (entrySet.hasNext()) {
                val entry = entrySet.next()
                body.put(entry.key, entry.value)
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
        // The series IDs are put in as a whole list value rather than joined into a string.
        body.put("content_id_series", contentIdSeries)
        body.put("device_type", deviceType)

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
        val headers = headersBuilder.build()
        // Both the headers and the request body are built before switching dispatchers, so the
        // suspending block only sends the request and parses the response.
        val req = body.build()

        return withContext(client) {
            CoroutineConn.postReq<TytSimpleProgramListResult?>(
                url,
                req,
                SeriesProgramListTypeToken().type,
                if (cacheEnabled) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                requestConfig,
                jsonParser,
                headers
            )
        }
    }

    private class SeriesProgramListTypeToken : TypeToken<TytSimpleProgramListResult>()
}
