/*
 * Fetches the watch-next default pictures payload. execute copies the global header parameters
 * into an OkHttp header set and strips one trailing slash from the URL. It then switches to the
 * injected dispatcher and passes the URL, a Gson type for WatchNextDefaultPicsDTO, a cache policy
 * and the headers to CoroutineConn.get, returning that call's result.
 */
package app.api.watchnext

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

/**
 * HTTP request wrapper for the TytWatchNextDefaultPicsApi endpoint.
 */
class WatchNextDefaultPicsRequest(
    private val scope: CoroutineDispatcher,
    private val cache: OkHttpClient.Builder,
    private val useCacheControl: Boolean,
    private val jsonParser: JsonParser
) : ApiRequest {

    override suspend fun execute(url: String): Any? {
        val headerPolicy = Headers.Builder()

        // An exception while reading or adding the global parameters is swallowed, so the request
        // still goes out with the headers added before it.
        try {
            val params = GlobalHeaders.params
            for ((key, value) in params) {
                headerPolicy.add(key, value)
            }
        } catch (e: Exception) {
        }

        // drop a single trailing slash
        val cleanedUrl = if (url.endsWith("/")) {
            // Only one slash goes: "a/b//" becomes "a/b/".
            url.substring(0, url.length - 1)
        } else {
            url
        }

        val allHeaders = headerPolicy.build()

        val defer = withContext(this.scope) {
            val type = object :
                TypeToken<WatchNextDefaultPicsDTO>() {}.type

            // without cache control a fixed cache policy is used
            val cacheControl = if (useCacheControl) {
                CoroutineConn.cacheControl
            } else {
                // FORCE_NETWORK makes OkHttp skip the cache and go to the server.
                CacheControl.FORCE_NETWORK
            }

            CoroutineConn.get<WatchNextDefaultPicsDTO>(
                cleanedUrl,
                "TytWatchNextDefaultPicsApi",
                type,
                cacheControl,
                cache,
                jsonParser,
                allHeaders
            )
        }

        return defer
    }
}
