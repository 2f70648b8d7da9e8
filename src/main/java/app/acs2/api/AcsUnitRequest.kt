/*
 * Posts a unit query with a device id and project number and returns the reply decoded as a
 * LinkedTreeMap of nullable string keys to nullable string values. It sends only a JSON
 * content-type header, without the global params. The URL joins baseUrl and path with a slash, and
 * CoroutineConn.postReq performs the call on the injected dispatcher with a cache policy chosen by
 * useCache.
 */
package app.acs2.api

import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class AcsUnitRequest(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : AcsUnitApi {
    override suspend fun execute(
        baseUrl: String?,
        path: String,
        deviceId: String,
        projectNo: String?
    ): LinkedTreeMap<String?, String?>? {
        val build: Headers.Builder = Headers.Builder()
        build.add("Content-Type", "application/json;charset=UTF-8")
        val builder: PostReq.Builder = PostReq.Builder()
        builder.apiName("Acs2UnitApi")
        val builder2 = StringBuilder()
        val builder3 = StringBuilder()
        var finalAPIPath = baseUrl
        // drop a trailing slash before the path is appended
        if (finalAPIPath!!.endsWith("/")) {
            finalAPIPath = finalAPIPath.substring(0, finalAPIPath.length - 1)
        }
        // builder2 is empty here, so the else branch always adds "/" before path.
        if (builder2.endsWith("/")) {
            builder2.append(path)
        } else {
            builder2.append("/$path")
        }
        builder.put("device_id", deviceId)
        builder.put("project_no", projectNo)
        var dataNode: String? = ""
        // Example: baseUrl "host/" and path "units" give "host/units".
        dataNode = if (builder2.length > 0) {
            "$finalAPIPath$builder2"
        } else {
            finalAPIPath
        }
        if (builder3.length > 0) {
            if (builder3.endsWith("&")) {
                builder3.deleteCharAt(builder3.length - 1)
            }
            if (!dataNode!!.endsWith("?")) {
                dataNode = "$dataNode?"
            }
            dataNode = "$dataNode$builder3"
        }
        val headers = build.build()
        val postReq = builder.build()
        // Only the network call moves to the dispatcher; the caller suspends until the decoded map
        // or null comes back.
        return withContext(dispatcher) {
            // The TypeToken keeps the String-to-String map type at runtime for decoding.
            val type: Type = object : TypeToken<LinkedTreeMap<String?, String?>?>() {}.type
            CoroutineConn.postReq(dataNode, postReq, type, if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, headers)
        }
    }
}
