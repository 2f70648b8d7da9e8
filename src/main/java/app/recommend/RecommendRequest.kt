/*
 * Fetches the recommendation feed as a list of categories. execute copies the global headers and
 * trims one trailing slash from the URL. It then calls CoroutineConn.get on the given dispatcher,
 * passing a Gson TypeToken for ArrayList<RecommendCategory>. The cache policy is the shared one
 * when cacheEnabled is true, otherwise a forced network fetch.
 */
package app.recommend

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

class RecommendRequest(private val dispatcher: CoroutineDispatcher,
                       private val clientBuilder: OkHttpClient.Builder,
                       private val cacheEnabled: Boolean,
                       private val parser: JsonParser)
    : ApiType20 {

    override suspend fun execute(
            url: String
    ): Any? {
        val headerBuilder = Headers.Builder()
        // An exception while reading the global headers is swallowed, so the request goes out with
        // whatever headers were added before it.
        try {
            for ((key, value) in GlobalHeaders.params.entries) {
                headerBuilder.add(key, value)
            }
        } catch (e: Exception) {}
        var url = url
        // Only one slash is removed, so "a/b//" becomes "a/b/".
        if (url.endsWith("/")) {
            url = url.substring(0, url.length - 1)
        }
        val headers = headerBuilder.build()
        return withContext(dispatcher) {
            CoroutineConn.get<ArrayList<RecommendCategory>>(
                url,
                "TytLauncherRecommendApi",
                object : TypeToken<ArrayList<RecommendCategory>>() {

                }.type,
                if (cacheEnabled) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                clientBuilder,
                parser,
                headers
            )
        }
    }
}
