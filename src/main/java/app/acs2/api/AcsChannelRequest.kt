/*
 * Posts a channel query and returns the reply decoded as a LinkedTreeMap from string keys to
 * LiAds3DTO. Every entry of GlobalHeaders.params is copied both into the HTTP headers and into the
 * JSON body, before project_no is added. The URL is baseUrl plus "/" plus path, and the call runs
 * on the injected dispatcher through CoroutineConn.postReq with a cache policy chosen by useCache.
 */
package app.acs2.api

import com.google.gson.internal.LinkedTreeMap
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

class AcsChannelRequest(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : AdService {
    override suspend fun execute(
        baseUrl: String?,
        path: String,
        projectNo: String?
    ): LinkedTreeMap<String?, LiAds3DTO?> {
        val build: Headers.Builder = Headers.Builder()
        // Any exception while reading GlobalHeaders.params is swallowed, so the request still goes
        // out with whatever entries were added before the failure.
        try {
            for ((s, value) in GlobalHeaders.params) {
                build.add(s, value)
            }
        } catch (ex: Exception) {
        }
        // Headers.Builder.add appends rather than replaces, so a Content-Type already present in
        // the global params would be sent twice.
        build.add("Content-Type", "application/json;charset=UTF-8")
        val builder: PostReq.Builder = PostReq.Builder()
        builder.apiName("Acs2ChannelApi")
        // The same global params also become body fields; put for project_no comes later and
        // follows whatever put does on a repeated key.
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
        // builder2 is empty at this point, so path is always prefixed with "/".
        if (builder2.endsWith("/")) {
            builder2.append(path)
        } else {
            builder2.append("/$path")
        }
        builder.put("project_no", projectNo)
        var dataNode: String? = ""
        // Example: baseUrl "host/" and path "channel" give "host/channel".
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
        return withContext(dispatcher) {
            // The TypeToken keeps the map's generic arguments at runtime so entries decode as
            // LiAds3DTO.
            val type: Type = object : TypeToken<LinkedTreeMap<String?, LiAds3DTO?>?>() {}.type
            CoroutineConn.postReq(dataNode, postReq, type, if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK, clientBuilder, jsonParser, headers)
        }
    }
}
