/*
 * Searches the program list. On the IO dispatcher it builds the query with FilterQueryBuilder and
 * joins it to apiUrl and a fixed path. It then fetches the response body as a string through
 * CoroutineConn.getAsString and parses it with Gson into TytSimpleProgramListResult. apiUrl is
 * joined to the path as-is, so it needs its own trailing slash.
 */
package app.filter

import app.filter.model.FilterItem
import app.filter.model.TytSimpleProgramListResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.CoroutineConn
import com.normedex.lib.utils.Log
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class FilterSearchApi : FilterSearch {
    override suspend fun searchPrograms(
        apiUrl: String,
        map: HashMap<String?, String?>,
        filterItem: FilterItem?,
        page: Int,
        pageSize: Int,
    ): TytSimpleProgramListResult? {
        return withContext(Dispatchers.IO) {
            val queryParam = FilterQueryBuilder.buildQuery(map, filterItem, page, pageSize)
            // For example, apiUrl "base/" and query "?page=1&page_size=20" give
            // "base/content/v2/vod/simple_program/list?page=1&page_size=20".
            val finalURL = "${apiUrl}content/v2/vod/simple_program/list${queryParam}"
            Log.e("TytFilterSearchProgramApi", "finalURL = $finalURL")

            // Each call creates a new client builder with 15-second connect and read timeouts.
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            builder.connectTimeout(15L, TimeUnit.SECONDS)
            builder.readTimeout(15L, TimeUnit.SECONDS)

            // 第三個參數使用預設值
            val resultString = CoroutineConn.getAsString(finalURL, "filterSearchProgram", clientBuilder = builder, headers = null)

            Log.e("TytFilterSearchProgramApi", "final url = ")
            Log.i("TytFilterSearchProgramApi", finalURL)

            Log.e("TytFilterSearchProgramApi", "resultString = $resultString")

            // The TypeToken keeps the generic result type for Gson, and the parsed object is the
            // coroutine's return value.
            val type = object : TypeToken<TytSimpleProgramListResult>(){}.type
            val result = Gson().fromJson<TytSimpleProgramListResult>(resultString, type)
            result
        }

    }

    companion object

}
