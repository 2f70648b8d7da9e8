package app.filter

import app.filter.model.FilterPanelResult
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import k6.d
import k6.u_2
import k6.z_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class FilterPanelApi(
    private val scope: CoroutineDispatcher,
    private val clientBuilder: z_2.a_2,
    private val cacheEnabled: Boolean,
    private val jsonParser: JsonParser,
) : FilterPanel {
    /**
     * 取得篩選面板資料
     */
    override suspend fun execute(apiUrl: String, fileName: String): Any? {
        // Header collection failures are swallowed; the request still goes out with whatever
        // headers were added before the exception.
        val nonNullHeaders: u_2.a_2 = u_2.a_2()
        try {
            for ((key, value) in GlobalHeaders.getParams()) {
                nonNullHeaders.a(key, value)
            }
        } catch (e: Exception) {

        }

        val builder = StringBuilder()
        var url = apiUrl
        if (url.endsWith("/")){
            url = url.substring(0,url.length-1)
        }
        // builder is still empty here, so "/" is always prepended; with the trailing slash
        // stripped above, "base/" and "tv" give "base/tv.json".
        if (builder.endsWith("/")){
            builder.append("$fileName.json")
        }else{
            builder.append("/$fileName.json")
        }
        if (builder.isNotEmpty()){
            url += builder.toString()
        }
        val headers = nonNullHeaders.d()
        return withContext(scope) {
            val type = object: TypeToken<FilterPanelResult>(){}.type
            // The cache control comes from CoroutineConn only when cacheEnabled is true; otherwise
            // d.o is passed.
            CoroutineConn.get(
                url,
                "TytFilterPanelApi",
                type,
                if (cacheEnabled) CoroutineConn.getCacheControl() else d.o,
                clientBuilder,
                jsonParser,
                headers
            )
        }
    }
}
