package app.api

import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ApiCall
import com.normedex.lib.api.JsonParser
import com.tyt.lib.api.sections.obj.Meta
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/** GET <TYT service>/search/hot_search: the hot-search program cards. */
class HotSearchApi(
    dispatcher: CoroutineDispatcher,
    clientBuilder: OkHttpClient.Builder,
    useCache: Boolean,
    jsonParser: JsonParser
) : ApiCall(dispatcher, clientBuilder, useCache, jsonParser), ApiType36 {
    override suspend fun getHotSearchPrograms(endpoint: String): List<Meta>? {
        val url = endpoint.trimEnd('/') + "/search/hot_search"
        return get<List<Meta>?>(url, "TytHotSearchApi", object : TypeToken<ArrayList<Meta>>() {}.type)
    }
}
