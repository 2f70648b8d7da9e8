/*
 * Posts a banner query and returns the reply decoded as a LinkedTreeMap from string keys to
 * AcsBannerObj. The body holds project number, device id, topic id, source and unit ids under an
 * API name, and the URL joins baseUrl and path with a slash. The network call runs on the injected
 * dispatcher through CoroutineConn.postReq, using the shared clientBuilder and jsonParser.
 */
package app.acs2.api

import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import com.tyt.lib.api.acs2.obj.AcsBannerObj
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class AcsBannerRequest(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : AcsBannerApi {
    override suspend fun fetchBanners(
        baseUrl: String,
        path: String,
        projectNo: String,
        device_id: String,
        topicID: Int,
        source: Int,
        unitIds: ArrayList<*>
    ): LinkedTreeMap<String?, AcsBannerObj?>? {
        val build: Headers.Builder = Headers.Builder()
        build.add("Content-Type", "application/json;charset=UTF-8")
        val builder: PostReq.Builder = PostReq.Builder()
        builder.apiName("Acs2BannerApi")
        val builder2 = StringBuilder()
        val builder3 = StringBuilder()
        var finalAPIPath = baseUrl
        // drop a trailing slash before the path is appended
        if (finalAPIPath.endsWith("/")) {
            finalAPIPath = finalAPIPath.substring(0, finalAPIPath.length - 1)
        }
        // builder2 is still empty here, so the else branch always runs and path gets a leading
        // slash; a path that already starts with "/" ends up with two.
        if (builder2.endsWith("/")) {
            builder2.append(path)
        } else {
            builder2.append("/$path")
        }
        builder.put("project_no", projectNo)
        builder.put("device_id", device_id)
        builder.put("topic_id", topicID)
        builder.put("source", source)
        builder.put("unit_ids", unitIds)
        var dataNode: String? = ""
        // Example: baseUrl "host/api/" and path "banner" give "host/api/banner".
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
        // Headers and body are built on the caller's context; only the request runs on the
        // dispatcher, and the caller suspends until postReq returns.
        return withContext(dispatcher) {
            // The anonymous TypeToken subclass keeps the generic arguments that erasure would
            // drop, so the reply can be decoded as a map of AcsBannerObj.
            val type: Type = object : TypeToken<LinkedTreeMap<String?, AcsBannerObj?>?>() {}.type
            // With useCache the shared CoroutineConn.cacheControl policy applies; otherwise
            // FORCE_NETWORK makes OkHttp skip any cached response and ask the server.
            CoroutineConn.postReq(dataNode, postReq, type, if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, headers)
        }
    }
}
