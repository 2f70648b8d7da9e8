package com.normedex.lib.api

import com.google.gson.JsonElement
import com.google.gson.JsonParser as GsonTreeParser
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * The HTTP calls of the API classes, over OkHttp: GET and POST, the body parsed into the type asked for. They block
 * and are called inside withContext(dispatcher). A status other than 2xx is thrown as ApiException with that status
 * as its code; a JSON-RPC reply is unwrapped: its result is parsed, its error thrown as ApiException.
 */
object CoroutineConn {
    private const val TAG = "CoroutineConn"
    private const val CACHE_SIZE = 10L * 1024 * 1024

    /** The cache policy of calls that may be answered from the HTTP cache. */
    val cacheControl: CacheControl = CacheControl.Builder().maxAge(60, TimeUnit.SECONDS).build()

    private var cache: Cache? = null
    private var enableHttpLog = false

    /**
     * The backend setting: when the system property "tyt.backend.url" names a base URL (such as the stand-in server
     * on this machine), calls to the app's own service hosts go to it instead, path and query kept. Loopback URLs are
     * left as they are.
     */
    var backendUrl: String? = System.getProperty("tyt.backend.url")

    private fun route(url: String): HttpUrl {
        val target = url.toHttpUrl()
        val backend = backendUrl?.takeIf { it.isNotEmpty() }?.toHttpUrl() ?: return target
        if (target.host == "localhost" || target.host.startsWith("127.")) return target
        return target.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
    }

    fun setCacheDir(path: String) {
        cache = Cache(File(path, "http"), CACHE_SIZE)
    }

    fun setEnableHttpLog(enable: Boolean) {
        enableHttpLog = enable
    }

    fun <T> get(
        url: String?, apiName: String, type: Type, cacheControl: CacheControl, clientBuilder: OkHttpClient.Builder,
        jsonParser: JsonParser, headers: Headers?
    ): T = parse(getAsString(url, apiName, cacheControl, clientBuilder, headers), type, jsonParser)

    fun <T> postReq(
        url: String?, postReq: PostReq, type: Type, cacheControl: CacheControl, clientBuilder: OkHttpClient.Builder,
        jsonParser: JsonParser, headers: Headers?
    ): T = parse(postReqAsString(url, postReq, cacheControl, clientBuilder, headers), type, jsonParser)

    fun getAsString(
        url: String?, apiName: String, cacheControl: CacheControl = this.cacheControl,
        clientBuilder: OkHttpClient.Builder, headers: Headers?
    ): String {
        val request = Request.Builder().url(route(url!!)).cacheControl(cacheControl)
        headers?.let { request.headers(it) }
        return execute(apiName, request.build(), clientBuilder, null)
    }

    fun postReqAsString(
        url: String?, postReq: PostReq, cacheControl: CacheControl, clientBuilder: OkHttpClient.Builder,
        headers: Headers?
    ): String {
        val body = postReq.toJson()
        val request = Request.Builder().url(route(url!!)).cacheControl(cacheControl)
        headers?.let { request.headers(it) }
        request.post(body.toRequestBody("application/json;charset=UTF-8".toMediaType()))
        return execute(postReq.apiName, request.build(), clientBuilder, body)
    }

    private fun execute(apiName: String, request: Request, clientBuilder: OkHttpClient.Builder, body: String?): String {
        if (enableHttpLog) Log.c(TAG, "$apiName ${request.method} ${request.url} ${body ?: ""}")
        cache?.let { clientBuilder.cache(it) }
        clientBuilder.build().newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            if (enableHttpLog) Log.c(TAG, "$apiName response ${response.code} $text")
            if (!response.isSuccessful) {
                throw ApiException(LiTVError(response.code, "$apiName: HTTP ${response.code}"))
            }
            return text
        }
    }

    private fun <T> parse(text: String, type: Type, jsonParser: JsonParser): T {
        val tree: JsonElement = GsonTreeParser.parseString(text)
        if (tree.isJsonObject && tree.asJsonObject.has("jsonrpc")) {
            val reply = tree.asJsonObject
            val error = reply.get("error")
            if (error != null && error.isJsonObject) {
                val code = error.asJsonObject.get("code")?.asInt ?: -32000
                val message = error.asJsonObject.get("message")?.asString ?: ""
                throw ApiException(LiTVError(code, message))
            }
            return jsonParser.fromJson(reply.get("result")?.toString() ?: "null", type)
        }
        return jsonParser.fromJson(text, type)
    }
}
