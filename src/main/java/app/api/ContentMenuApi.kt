/*
 * Builds a GET request for a content menu: global headers are collected, one path segment is
 * appended to the base URL, and CoroutineConn.get runs on the injected dispatcher, parsing the
 * body as Topics. The cache policy is fixed at construction by needsCache.
 */
package app.api

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.tyt.lib.api.topics.obj.Topics
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class ContentMenuApi(
    private val dispatcher: CoroutineDispatcher,
    private val callback: OkHttpClient.Builder,
    private val needsCache: Boolean,
    private val jsonParser: JsonParser
) : ContentMenuService {
    override suspend fun fetchContentMenu(
        originPath: String,
        nodeType: String
    ): Any? {

        // If reading GlobalHeaders.params or adding a header throws, the remaining headers are
        // skipped and the request still goes out with whatever was added before the exception.
        val headers = Headers.Builder().apply {
            try {
                val globalHeaders = GlobalHeaders.params
                for ((key, value) in globalHeaders) add(key, value)
            } catch (e: Exception) {
                // Ignore
            }
        }

        // Join the path segment onto the base URL without doubling slashes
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

        if (urlBuilder.length > 0) {
            finalUrl += urlBuilder
        }

        val finalHeaders = headers.build()

        // Headers are built before switching dispatchers; when needsCache is false,
        // CacheControl.FORCE_NETWORK bypasses the HTTP cache.
        return withContext(dispatcher) {
            val type = object : TypeToken<Topics>() {}.type
            return@withContext CoroutineConn.get(
                finalUrl,
                "OfiiiCdiContentMenuApi",
                type,
                if (needsCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                callback,
                jsonParser,
                finalHeaders
            )
        }
    }
}
