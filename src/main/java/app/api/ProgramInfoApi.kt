/*
 * Fetches program info with a GET whose URL is the base followed by four path segments in a fixed
 * order: platform, content, keyword, section. Global headers are copied in first. The request then
 * runs on the injected dispatcher and the body is parsed as TytProgramInfo. needsCache decides
 * whether CoroutineConn's cache policy applies or the network is forced.
 */
package app.api

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.tyt.lib.api.ccc.obj.TytProgramInfo
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class ProgramInfoApi(
    private val dispatcher: CoroutineDispatcher,
    private val callback: OkHttpClient.Builder,
    private val needsCache: Boolean,
    private val jsonParser: JsonParser
) : ProgramInfoService {
    override suspend fun fetchProgramInfo(
        originPath: String,
        platformVal: String,
        contentVal: String,
        keyword: String,
        sectionId: String
    ): Any? {

        // Header failures are swallowed, so a request can go out with only the headers added
        // before the exception.
        val headersBuilder = Headers.Builder().apply {
            try {
                val globalHeaders = GlobalHeaders.params
                for ((key, value) in globalHeaders) add(key, value)
            } catch (ignored: Exception) {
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
            urlBuilder.append(platformVal)
        } else {
            urlBuilder.append("/").append(platformVal)
        }

        // An empty segment leaves the builder ending in "/", so the next segment is appended
        // without another slash: platform "tv", content "" and keyword "k" give "/tv/k".
        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(contentVal)
        } else {
            urlBuilder.append("/").append(contentVal)
        }

        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(keyword)
        } else {
            urlBuilder.append("/").append(keyword)
        }

        if (urlBuilder.endsWith("/")) {
            urlBuilder.append(sectionId)
        } else {
            urlBuilder.append("/").append(sectionId)
        }

        if (urlBuilder.length > 0) {
            finalUrl += urlBuilder
        }

        val builtHeaders = headersBuilder.build()

        return withContext(dispatcher) {
            // The anonymous TypeToken keeps the generic type so the parser can build
            // TytProgramInfo.
            val requestType = object : TypeToken<TytProgramInfo>() {}.type
            return@withContext CoroutineConn.get(
                finalUrl,
                "OfiiiCdiContentProgramInfoApi",
                requestType,
                if (needsCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                callback,
                jsonParser,
                builtHeaders
            )
        }
    }
}
