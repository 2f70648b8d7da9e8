package app.recommend

import coroutine.ApiConfig
import coroutine.CoroutineBuilders
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import http.ApiCall
import http.Defaults
import http.Headers
import text.StringUtils

class RecommendRequest(private val dispatcher: ApiConfig,
                       private val clientBuilder: ApiCall.ApiCallback,
                       private val cacheEnabled: Boolean,
                       private val parser: JsonParser)
    : ApiType20 {

    override suspend fun execute(
            url: String
    ): Any? {
        val headerBuilder = Headers.Builder()
        try {
            // Failures while copying global headers are swallowed. The request still goes out with
            // the headers added up to that point.
            for ((key, value) in GlobalHeaders.params.entries) {
                headerBuilder.add(key, value)
            }
        } catch (e: Exception) {}
        var url = url
        // Only one trailing slash is removed: "a/b//" becomes "a/b/".
        if (StringUtils.endsWith(url, "/")) {
            url = url.substring(0, url.length - 1)
        }
        val headers = headerBuilder.build()
        // The network call runs on the supplied dispatcher.
        return CoroutineBuilders.withContext(dispatcher) {
            CoroutineConn.get(
                url,
                "TytLauncherRecommendApi",
                object : TypeToken<ArrayList<RecommendCategory>>() {

                }.type,
                if (cacheEnabled) CoroutineConn.cacheControl else Defaults.NO_CACHE,
                clientBuilder,
                parser,
                headers
            )
        }
    }
}
