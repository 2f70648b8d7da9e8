/*
 * Fetches filter panel data for a file name and parses it as FilterPanelResult through
 * CoroutineConn.get. It first copies GlobalHeaders.params into an OkHttp Headers object, then
 * builds the URL, then runs the request inside withContext on the dispatcher passed in as scope.
 * Whatever CoroutineConn.get returns becomes the result.
 */
package app.filter

import app.filter.model.FilterPanelResult
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

internal class FilterPanelApi(
    private val scope: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val cacheEnabled: Boolean,
    private val jsonParser: JsonParser,
) : FilterPanel {
    /**
     * 取得篩選面板資料
     */
    override suspend fun execute(apiUrl: String, fileName: String): Any? {
        // Every pair in GlobalHeaders.params is added to this builder and sent with the request.
        val nonNullHeaders: Headers.Builder = Headers.Builder()
        try {
            for ((key, value) in GlobalHeaders.params) {
                nonNullHeaders.add(key, value)
            }
        } catch (e: Exception) {

        }

        // Any trailing slash is trimmed from apiUrl and "/<fileName>.json" is appended. For
        // example, apiUrl "base/" and fileName "panel" give "base/panel.json".
        val builder = StringBuilder()
        var url = apiUrl
        if (url.endsWith("/")){
            url = url.substring(0,url.length-1)
        }
        if (builder.endsWith("/")){
            builder.append("$fileName.json")
        }else{
            builder.append("/$fileName.json")
        }
        if (builder.isNotEmpty()){
            url += builder.toString()
        }
        // Headers are built before the context switch, so the request uses a fixed snapshot of
        // GlobalHeaders.
        val headers = nonNullHeaders.build()
        return withContext(scope) {
            // The anonymous TypeToken subclass captures the full FilterPanelResult type for the
            // parser.
            val type = object: TypeToken<FilterPanelResult>(){}.type
            // The cache control comes from CoroutineConn only when cacheEnabled is true; otherwise
            // FORCE_NETWORK is passed.
            CoroutineConn.get<FilterPanelResult>(
                url,
                "TytFilterPanelApi",
                type,
                if (cacheEnabled) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                clientBuilder,
                jsonParser,
                headers
            )
        }
    }
}
