package app.api

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.api.GlobalHeaders
import com.normedex.lib.api.JsonParser
import com.tyt.lib.api.sections.obj.Meta
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.OkHttpClient

/** GET <TYT service>/search/hot_search: the hot-search program cards. */
class HotSearchApi(
    private val dispatcher: CoroutineDispatcher,
    private val clientBuilder: OkHttpClient.Builder,
    private val useCache: Boolean,
    private val jsonParser: JsonParser
) : ApiType36 {
    override suspend fun getHotSearchPrograms(endpoint: String): List<Meta>? {
        val headers = Headers.Builder()
        for ((key, value) in GlobalHeaders.params) headers.add(key, value)
        val url = endpoint.trimEnd('/') + "/search/hot_search"
        return withContext(dispatcher) {
            CoroutineConn.get<List<Meta>?>(
                url,
                "TytHotSearchApi",
                object : TypeToken<ArrayList<Meta>>() {}.type,
                if (useCache) CoroutineConn.cacheControl else CacheControl.FORCE_NETWORK,
                clientBuilder,
                jsonParser,
                headers.build()
            )
        }
    }
}
