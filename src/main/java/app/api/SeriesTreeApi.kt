/*
 * Fetches a series tree with one GET request. The global params become OkHttp headers, two path
 * segments are appended to the base URL, and CoroutineConn.get parses the body as SeriesTree on
 * the injected dispatcher. The cacheEnabled flag selects CoroutineConn's cache policy or OkHttp's
 * network-only policy.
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
import series.SeriesTree

class SeriesTreeApi(
    private val client: CoroutineDispatcher,
    private val requestConfig: OkHttpClient.Builder,
    private val cacheEnabled: Boolean,
    private val jsonParser: JsonParser
) : SeriesTreeSource {
    override suspend fun getSeriesTree(
        baseUrl: String,
        firstSegment: String,
        secondSegment: String
    ): SeriesTree? {
        // A failure while reading GlobalHeaders.params is swallowed, so the request may carry only
        // part of the headers.
        val builder = Headers.Builder()
        try {
            for ((key, value) in GlobalHeaders.params) {
                builder.add(key, value)
            }
        } catch (e: Exception) {
        }
        var url = baseUrl
        val pathSegments = StringBuilder()
        // drop a trailing slash so the path segments join cleanly
        if (url.endsWith("/")) {
            url = url.substring(0, url.length - 1)
        }
        if (pathSegments.endsWith("/")) {
            pathSegments.append(firstSegment)
        } else {
            pathSegments.append("/$firstSegment")
        }
        if (pathSegments.endsWith("/")) {
            pathSegments.append(secondSegment)
        } else {
            pathSegments.append("/$secondSegment")
        }
        if (pathSegments.isNotEmpty()) {
            url += pathSegments
        }
        val headers = builder.build()

        return withContext(client) {
            CoroutineConn.get<SeriesTree?>(
                url,
                "OfiiiCdiContentSeriesTreeApi",
                SeriesTreeTypeToken().type,
                if (cacheEnabled) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                requestConfig,
                jsonParser,
                headers
            )
        }
    }

    /**
     * This Gson TypeToken subclass captures SeriesTree as the parse target. The call site uses the
     * nullable type argument SeriesTree?, so the method's return type allows null.
     */
    private class SeriesTreeTypeToken : TypeToken<SeriesTree>()
}
