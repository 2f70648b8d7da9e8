/*
 * Requests a related-program list. The URL is the base plus nodeType, pathSegment, keyword and
 * tag, each joined as a path segment. The request is sent with the global headers on the injected
 * dispatcher, and the body is parsed into TytSimpleProgramListResult. Segments are appended in
 * turn, each checking whether the accumulated path already ends in a slash, so argument order is
 * path order.
 */
package app.api

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import app.filter.model.TytSimpleProgramListResult
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class RelativeListApi(
    private val dispatcher: CoroutineDispatcher,
    private val callback: OkHttpClient.Builder,
    private val needsCache: Boolean,
    private val jsonParser: JsonParser
) : RelativeListService {
    override suspend fun fetchRelativeList(
        originPath: String,
        nodeType: String,
        pathSegment: String,
        keyword: String,
        tag: String
    ): Any? {

        // Any exception while copying global headers is caught and ignored; headers added before
        // it remain on the request.
        val headers = Headers.Builder().apply {
            try {
                val globalHeaders = GlobalHeaders.params
                for ((key, value) in globalHeaders) add(key, value)
            } catch (e: Exception) {
            }
        }

        // Join the path segments onto the base URL without doubling slashes
        val urlBuilder = StringBuilder()
        val baseUri = originPath.toString()
        var finalUrl = baseUri
        if (finalUrl.endsWith("/")) {
            finalUrl = finalUrl.substring(0, finalUrl.length - 1)
        }

        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(nodeType)
        } else {
            urlBuilder.append("/").append(nodeType)
        }

        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(pathSegment)
        } else {
            urlBuilder.append("/").append(pathSegment)
        }

        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(keyword)
        } else {
            urlBuilder.append("/").append(keyword)
        }

        // A tag given as "" still gets its leading slash, so the URL then ends in "/".
        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(tag)
        } else {
            urlBuilder.append("/").append(tag)
        }

        if (urlBuilder.length > 0) {
            finalUrl += urlBuilder
        }

        val finalHeaders = headers.build()

        // The request runs on dispatcher; needsCache picks between CoroutineConn.cacheControl and
        // CacheControl.FORCE_NETWORK.
        return withContext(dispatcher) {
            val type = object : TypeToken<TytSimpleProgramListResult>() {}.type
            return@withContext CoroutineConn.get(
                finalUrl,
                "OfiiiCdiContentRelativeListApi",
                type,
                if (needsCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                callback,
                jsonParser,
                finalHeaders
            )
        }
    }
}
