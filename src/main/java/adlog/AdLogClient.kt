/*
 * Sends one ad-log POST request and returns the response body as text, or null. It copies the
 * global header pairs into both the HTTP headers and the request body, adds the six ad fields
 * under a fixed API name, and trims a trailing slash from the URL. It then posts on the injected
 * dispatcher with a cache policy chosen by cacheEnabled.
 */
package adlog

import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class AdLogClient(
        private val converterFactory: CoroutineDispatcher,
        private val cacheEnabledFlag: OkHttpClient.Builder,
        private val cacheEnabled: Boolean,
        private val jsonParser: JsonParser

) : AdLogApi {

    override suspend fun execute(url: String,
                                 adId: String,
                                 puid: String,
                                 adClip: String,
                                 assetId: String,
                                 platform: String,
                                 cdata: String): String? {

        // Header pairs are collected here, but the Headers object is only built after the body has
        // been assembled.
        val headerBuilder = Headers.Builder()
        val headers: Headers
        // Any exception while iterating GlobalHeaders.params is swallowed, so the request still
        // goes out with whichever headers were added before the failure.
        try {
            for ((key, value) in GlobalHeaders.params) {
                headerBuilder.add(key, value)
            }
        } catch (e: Exception) {
        }


        val requestBody = PostReq.Builder().apply {
            apiName("OfiiiCdiAdLogApi")

            // The same global pairs are also written as body fields, so each key appears both as a
            // header and in the payload.
            try {
                for ((key, value) in GlobalHeaders.params) {
                    put(key, value)
                }
            } catch (e: Exception) {
            }

            put("ad_id", adId)
            put("puid", puid)
            put("ad_clip", adClip)
            put("asset_id", assetId)
            put("platform", platform)
            put("cdata", cdata)
        }


        var urlStr = url
        var query = java.lang.StringBuilder()
        // Only one trailing slash is removed, so "a/b/" becomes "a/b" while "a/b//" becomes
        // "a/b/".
        if (url.endsWith("/")) {
            urlStr = urlStr.substring(0, urlStr.length - 1)
        }

        if (query.isNotEmpty()) {
            if (query.endsWith("&")) {
                query = query.deleteCharAt(query.length - 1)
            }

            if (urlStr.endsWith("?").not()) {
                urlStr += "?"
            }
            urlStr += query
        }

        headers = headerBuilder.build()

        val req = requestBody.build()

        // The post runs on converterFactory. Caching uses CoroutineConn.cacheControl when
        // cacheEnabled is true; otherwise CacheControl.FORCE_NETWORK skips the cache.
        return withContext(converterFactory) {

            CoroutineConn.postReqAsString(urlStr, req, if (cacheEnabled) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                    cacheEnabledFlag, headers)
        }
    }
}
