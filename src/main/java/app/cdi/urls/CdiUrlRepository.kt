/*
 * Builds a GET URL from a host, a path and fixed query parameters, adds the global headers and a
 * Content-Type header, and fetches a TytLoadServiceUrlDTO through CoroutineConn. Both methods take
 * the same steps in order: copy the global headers, trim one trailing slash from the host, prefix
 * the path with a slash, and join the parameters with ampersands. They then switch to the injected
 * dispatcher for the request. The constructor values are shared by both calls, and nothing is
 * stored between calls.
 */
package app.cdi.urls

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.tyt.lib.api.load.TytLoadServiceUrlDTO
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class CdiUrlRepository(
    private val dispatcher: CoroutineDispatcher,
    private val requestConfig: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : CdiUrlsApi {

    /**
     * Unlike fetchDeviceUrl, this puts media_type first and accepts a null path and a null content
     * type. A null path yields just "/", and a null content type adds no Content-Type header.
     */
    override suspend fun fetchMediaUrl(
        host: String,
        path: String?,
        mediaType: String?,
        deviceType: String?,
        deviceId: String,
        assetId: String,
        projectNum: String,
        puid: String,
        contentType: String?
    ): TytLoadServiceUrlDTO {

        val httpHeaderBuilder = Headers.Builder()

        var srcUrl: String
        var tmpPath = ""
        var tmpQuery = ""

        // An exception while copying the global headers is swallowed, so the request still goes
        // out. Headers added before the failing one stay in the builder.
        try {
            for ((key, value) in GlobalHeaders.params) {
                httpHeaderBuilder.add(key, value)
            }
        } catch (_: Exception) {}

        srcUrl = host
        val tmppath = StringBuilder()
        val tmpquery = StringBuilder()

        // srcURL
        if (srcUrl.endsWith("/")) {
            // Only one trailing slash is dropped. Host "h/" becomes "h", and the path's leading
            // slash then gives "h/p", while "h//" would keep one slash.
            srcUrl = srcUrl.substring(0, srcUrl.length - 1)
        }

        // tmpPath
        if (tmppath.endsWith("/")) {
            tmppath.append(path)
        } else {
            tmppath.append("/${path.orEmpty()}")
        }

        // tmpQuery
        tmpquery.append("media_type=").append(mediaType + "&")
        tmpquery.append("device_type=").append(deviceType + "&")
        tmpquery.append("device_id=").append(deviceId + "&")
        tmpquery.append("asset_id=").append(assetId + "&")
        tmpquery.append("project_num=").append(projectNum + "&")
        tmpquery.append("puid=").append(puid + "&")
        contentType?.let { httpHeaderBuilder.add("Content-Type", it) }
        tmpPath = tmppath.toString()
        tmpQuery = tmpquery.toString()

        if (tmpPath.isNotEmpty()) {
            srcUrl = srcUrl + tmpPath
        }

        // For example, path "p" and puid "u" give "h/p?media_type=...&puid=u": the final "&" is
        // removed, and "?" is added unless the URL already ends with one.
        if (tmpQuery.isNotEmpty()) {
            if (tmpQuery.endsWith("&")) {
                tmpQuery = tmpQuery.substring(0, tmpquery.length - 1)
            }

            if (!srcUrl.endsWith("?")) {
                srcUrl = "$srcUrl?"
            }
            srcUrl = srcUrl + tmpQuery
        }

        // The headers are built before the context switch, so only the finished URL and header set
        // reach the dispatcher.
        val reqHeaders = httpHeaderBuilder.build()

        // withContext runs the request on the injected dispatcher and suspends the caller until
        // CoroutineConn.get returns the parsed DTO.
        return withContext(dispatcher) {
            // The anonymous TypeToken subclass captures the full DTO type so the parser can
            // deserialize into it.
            val type = object : TypeToken<TytLoadServiceUrlDTO>() {}.type
            // With useCache off, CacheControl.FORCE_NETWORK is passed instead of the shared cache policy.
            val cacheControl = if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK
            CoroutineConn.get(srcUrl, "OfiiiCdiUrlsApi", type, cacheControl, requestConfig, jsonParser, reqHeaders)
        }
    }

    /**
     * This follows the same URL and header steps as fetchMediaUrl, but without media_type. Because
     * path and contentType are non-null here, the Content-Type header is always sent.
     */
    override suspend fun fetchDeviceUrl(
        host: String,
        path: String,
        deviceType: String,
        deviceId: String,
        assetId: String,
        projectNum: String,
        puid: String,
        contentType: String
    ): TytLoadServiceUrlDTO {

        val httpHeaderBuilder = Headers.Builder()

        var srcUrl: String
        var tmpPath = ""
        var tmpQuery = ""

        try {
            for ((key, value) in GlobalHeaders.params) {
                httpHeaderBuilder.add(key, value)
            }
        } catch (_: Exception) {}

        srcUrl = host
        val tmppath = StringBuilder()
        val tmpquery = StringBuilder()

        // srcURL
        if (srcUrl.endsWith("/")) {
            srcUrl = srcUrl.substring(0, srcUrl.length - 1)
        }

        // tmpPath
        if (tmppath.endsWith("/")) {
            tmppath.append(path)
        } else {
            tmppath.append("/$path")
        }

        // tmpQuery
        tmpquery.append("device_type=").append(deviceType + "&")
        tmpquery.append("device_id=").append(deviceId + "&")
        tmpquery.append("asset_id=").append(assetId + "&")
        tmpquery.append("project_num=").append(projectNum + "&")
        tmpquery.append("puid=").append(puid + "&")
        httpHeaderBuilder.add("Content-Type", contentType)
        tmpPath = tmppath.toString()
        tmpQuery = tmpquery.toString()

        if (tmpPath.isNotEmpty()) {
            srcUrl = srcUrl + tmpPath
        }

        if (tmpQuery.isNotEmpty()) {
            if (tmpQuery.endsWith("&")) {
                tmpQuery = tmpQuery.substring(0, tmpquery.length - 1)
            }

            if (!srcUrl.endsWith("?")) {
                srcUrl = "$srcUrl?"
            }
            srcUrl = srcUrl + tmpQuery
        }

        val reqHeaders = httpHeaderBuilder.build()

        // The request name, cache choice and options passed to CoroutineConn.get are the same as
        // in fetchMediaUrl.
        return withContext(dispatcher) {
            val type = object : TypeToken<TytLoadServiceUrlDTO>() {}.type
            val cacheControl = if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK
            CoroutineConn.get(srcUrl, "OfiiiCdiUrlsApi", type, cacheControl, requestConfig, jsonParser, reqHeaders)
        }
    }
}
