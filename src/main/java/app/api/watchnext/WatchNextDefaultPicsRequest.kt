package app.api.watchnext

import Q5.I_2
import Q5.i_2
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import k6.u_2
import k6.z_2

/**
 * HTTP request wrapper for the TytWatchNextDefaultPicsApi endpoint.
 */
class WatchNextDefaultPicsRequest(
    private val scope: I_2,
    private val cache: z_2.a_2,
    private val useCacheControl: Boolean,
    private val jsonParser: JsonParser
) : ApiRequest {

    override suspend fun execute(url: String): Any? {
        val headerPolicy = u_2.a_2()

        // If the global header params cannot be read, the failure is swallowed and the request
        // goes out without them.
        try {
            val params = GlobalHeaders.getParams()
            for ((key, value) in params) {
                headerPolicy.a(key, value)
            }
        } catch (e: Exception) {
        }

        // drop a single trailing slash
        val cleanedUrl = if (url.endsWith("/")) {
            // Only one slash is removed: "a/" becomes "a", but "a//" becomes "a/".
            url.substring(0, url.length - 1)
        } else {
            url
        }

        val allHeaders = headerPolicy.d()

        val defer = i_2.g(this.scope) {
            val type = object :
                TypeToken<WatchNextDefaultPicsDTO>() {}.type

            // without cache control a fixed cache policy is used
            val cacheControl = if (useCacheControl) {
                CoroutineConn.getCacheControl()
            } else {
                k6.d.o
            }

            CoroutineConn.get(
                cleanedUrl,
                "TytWatchNextDefaultPicsApi",
                type,
                cacheControl,
                cache,
                jsonParser,
                allHeaders
            )
        }

        // Returns the value from i_2.g as it is, without waiting for the response.
        return defer
    }
}
