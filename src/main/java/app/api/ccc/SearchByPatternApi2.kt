/*
 * Sends one JSON-RPC POST to CCCService.SearchByPattern with a pattern string and device type, and
 * asks for the matches as a list of Meta. execute trims the base URL, puts both values into the
 * PostReq body, builds empty headers and passes all of it to CoroutineConn.postReq on the injected
 * dispatcher. The cacheEnabled flag picks the cache policy.
 */
package app.api.ccc

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import com.tyt.lib.api.sections.obj.Meta
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SearchByPatternApi2(
    private val dispatcher: CoroutineDispatcher,
    private val cacheConfig: OkHttpClient.Builder,
    private val cacheEnabled: Boolean,
    private val jsonParser: JsonParser
) : DeviceRequest {

    override suspend fun execute(baseUrl: String, pattern: String, deviceType: String): Any {
        val headers = Headers.Builder()
        val req = PostReq.Builder()
        req.apiName("CCCService.SearchByPattern")
        req.jsonRpcMethod("CCCService.SearchByPattern")
        var url = baseUrl
        val params = java.lang.StringBuilder()
        // Only a single trailing slash is stripped, so "host/" becomes "host" and "host//" becomes
        // "host/".
        if (baseUrl.endsWith("/")) {
            url = url.substring(0, url.length - 1)
        }
        // The pattern string is sent as given, with no trimming and no check for an empty value.
        req.put("pattern", pattern)
        req.put("device_type", deviceType)
        if (params.isNotEmpty()) {
            if (params.endsWith("&")) {
                params.deleteCharAt(params.length - 1)
            }
            if (!url.endsWith("?")) {
                url += "?"
            }
            url += params
        }
        val builtHeaders = headers.build()
        val postReq = req.build()
        // Runs the post on the injected dispatcher, which keeps the blocking network work off the
        // caller's thread.
        return withContext(dispatcher) {
            // The CoroutineConn cache control is used only when cacheEnabled is true. Otherwise
            // CacheControl.FORCE_NETWORK is passed.
            CoroutineConn.postReq(
                url,
                postReq,
                SearchByPatternMetaTypeToken().type,
                if (cacheEnabled) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                cacheConfig,
                jsonParser,
                builtHeaders
            )
        }
    }

    /**
     * The anonymous-subclass token keeps ArrayList<Meta> alive at runtime so the parser can build
     * Meta elements.
     */
    private class SearchByPatternMetaTypeToken : TypeToken<ArrayList<Meta>>()

}
