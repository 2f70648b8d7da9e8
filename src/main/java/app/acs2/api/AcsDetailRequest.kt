/*
 * Posts a detail query for one piece of content and returns a single LiAds3DTO, or null. Global
 * params from GlobalHeaders are copied into both headers and body, followed by project, device,
 * topic, series and content identifiers and the video time. The URL joins baseUrl and path with a
 * slash, and the call runs on the injected dispatcher through CoroutineConn.postReq, bypassing the
 * HTTP cache unless useCache is set.
 */
package app.acs2.api

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.normedex.lib.api.PostReq
import com.normedex.lib.api.ad.obj.LiAds3DTO
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class AcsDetailRequest(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : AcsDetailApi {
    override suspend fun fetchDetail(
        baseUrl: String?,
        path: String,
        projectNo: String,
        device_id: String?,
        topicId: String?,
        seriesId: String?,
        video_id: String?,
        video_time: Int
    ): LiAds3DTO? {
        val build: Headers.Builder = Headers.Builder()
        // A failure while iterating the global params is ignored, leaving only the entries added
        // so far.
        try {
            for ((s, value) in GlobalHeaders.params) {
                build.add(s, value)
            }
        } catch (ex: Exception) {
        }
        // This is appended after the global headers, so an existing Content-Type entry is not
        // replaced.
        build.add("Content-Type", "application/json;charset=UTF-8")
        val builder: PostReq.Builder = PostReq.Builder()
        builder.apiName("Acs2DetailApi")
        // The global params are sent as body fields too, ahead of the request-specific keys below.
        try {
            for ((s, value) in GlobalHeaders.params) builder.put(s, value)
        } catch (ex: Exception) {
        }
        val builder2 = StringBuilder()
        val builder3 = StringBuilder()
        var finalAPIPath = baseUrl
        // drop a trailing slash before the path is appended
        if (finalAPIPath!!.endsWith("/")) {
            finalAPIPath = finalAPIPath.substring(0, finalAPIPath.length - 1)
        }
        // builder2 has nothing in it yet, so the else branch runs and path always gets a leading
        // slash.
        if (builder2.endsWith("/")) {
            builder2.append(path)
        } else {
            builder2.append("/$path")
        }
        builder.put("project_no", projectNo)
        builder.put("device_id", device_id)
        builder.put("topic_id", topicId)
        builder.put("series_id", seriesId)
        // The video_id argument is sent under the key "content_id".
        builder.put("content_id", video_id)
        builder.put("video_time", video_time)
        var dataNode: String? = ""
        // Example: baseUrl "host/api/" and path "detail" give "host/api/detail".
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
        // The request runs on the injected dispatcher while the caller suspends; headers and body
        // were already built on the caller's context.
        return withContext(dispatcher) {
            // Unlike the list-style requests, the expected type is a single LiAds3DTO rather than
            // a map.
            val type: Type = object : TypeToken<LiAds3DTO?>() {}.type
            CoroutineConn.postReq(dataNode, postReq, type, if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, headers)
        }
    }
}
