/*
 * Answers search-suggestion URIs with a Cursor built from EPG search results. query takes the
 * URI's last path segment as the keyword and starts searchAsync in a coroutine. It then blocks the
 * calling thread, polling once a second until the coroutine signals completion or the wait limit
 * is reached. The fields waitCount, job and cursor are shared between the blocking loop and the
 * coroutine. searchAsync makes sure the config is ready, calls the loader and writes one
 * MatrixCursor row per result that has a usable image URL.
 */
package app.search3

import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

open class SearchSuggestionQuery {

    /**
     * These are the Android search-suggestion column names. Each row added in searchAsync must
     * supply values in exactly this order, ten per row.
     */
    private val columnNames = arrayOf("_ID", "suggest_text_1", "suggest_text_2",
            "suggest_icon_1", "suggest_intent_extra_data",
            "suggest_intent_data", "suggest_intent_action",
            "suggest_production_year", "suggest_duration", "suggest_is_live")
    /**
     * 9999 means not waiting. query sets it to 0 before launching, the poll loop counts it up, and
     * the coroutine sets it back to 9999 to end the loop early.
     */
    private var waitCount = 9999
    private var scope = MainScope()
    private var job: Job? = null
    /**
     * query returns whatever this holds when polling stops. If the current search has not
     * finished, that value comes from an earlier search, or it is the initial empty cursor.
     * searchAsync can also set it to null.
     */
    private var cursor: MatrixCursor? = MatrixCursor(columnNames)

    protected fun getColumns() = columnNames

    @Throws(InterruptedException::class)
    fun query(uri: Uri, config: ILiTVConfig, searchChannel: EpgLoader): Cursor? {
        val keyword = uri.lastPathSegment
        waitCount = 9999

        if (keyword == null || keyword.isEmpty()) {
            Log.i(TAG, "detect searchKeyword = $keyword, ignore")
            return null
        }

        // Prefix checks ignore case, so "Prime Provider X" is rejected just like "prime provider".
        if (keyword.startsWith("search_suggest_query", ignoreCase = true)) {
            Log.i(TAG, "detect searchKeyword = $keyword, ignore")
            return null
        }

        if (keyword.startsWith("prime provider", ignoreCase = true)) {
            Log.i(TAG, "detect searchKeyword = $keyword, ignore")
            return null
        }

        Log.b(TAG, "uri = $uri, searchKeyword = $keyword")

        // The previous search job is cancelled before a new one replaces it in job.
        job?.cancel()
        waitCount = 0
        job = scope.launch {
            cursor = searchAsync(keyword, config, searchChannel)
            waitCount = 9999
        }

        // Block the caller for up to five seconds unless the search finishes first
        while (waitCount < 5) {
            Log.e(TAG, "query blocking = $waitCount")
            Thread.sleep(1000)
            // Starting from 0, the loop sleeps while waitCount is 0, 1, 2, 3 and 4. That is at
            // most five one-second sleeps. When the coroutine sets 9999, the loop exits at its
            // next check.
            waitCount++
        }

        Log.c(TAG, "query unblock $keyword")
        return cursor
    }


    private suspend fun searchAsync(keyword: String, config: ILiTVConfig, programLoader: EpgLoader): MatrixCursor? {
        return withContext(Dispatchers.IO) {
            Log.e(TAG, "asyncQuery($keyword) start")

            // A cached config counts as ready. Otherwise the boolean result of executeGetConfigApi
            // decides, and an exception there ends the search with null.
            val isConfigReady = if (config.hasCacheConfig()) {
                true
            } else {
                try {
                    config.executeGetConfigApi()
                } catch (e: Exception) {
                    Log.c(TAG, "asyncQuery ($keyword) exception ${e.message}, isConfigReady = false, cancel")
                    return@withContext null
                }
            }

            if (!isConfigReady) {
                Log.c(TAG, "asyncQuery ($keyword), isConfigReady = false, cancel")
                return@withContext null
            }

            val response = programLoader.search(keyword)

            // A null or empty result gives a null cursor, not an empty one.
            if (response == null || response.isEmpty()) {
                Log.c(TAG, "asyncQuery ($keyword), search program response empty")
                return@withContext null
            }

            val searchCursor = MatrixCursor(getColumns())
            // _ID is the element's index in the response, so skipped elements leave gaps. For
            // example, skipping element 1 of three gives IDs 0 and 2.
            response.forEachIndexed { index, element ->
                val imageURL = config.getPicsURL(element.pics?.thumbnail)

                if (imageURL == null || imageURL.isEmpty()) {
                    Log.i(TAG, "asyncQuery ($keyword), scan meta skip imageURL = $imageURL")
                    return@forEachIndexed
                }

                // The content_id goes into the intent extra data as JSON. The click-through path
                // is appended to the fixed scheme and host to form the intent data URI.
                val extra = JSONObject().apply { put("content_id", element.content_id) }
                val uri = "app://video.example" + element.action?.click_through
                Log.i(TAG, "uriStr = $uri")

                val text1 = element.title ?: ""
                val text2 = element.sub_title ?: ""

                // Production year and duration are left empty, and is_live is always "0".
                searchCursor.addRow(
                        arrayOf(
                                index.toString(),
                                text1,
                                text2,
                                imageURL,
                                extra.toString(),
                                uri,
                                Intent.ACTION_VIEW,
                                "",
                                "",
                                "0"
                        )
                )
            }

            Log.i(TAG, "asyncQuery keyword = $keyword, result : $response")
            return@withContext searchCursor
        }
    }

    companion object {
        private const val TAG = "SearchSuggestionQuery"
    }

}
