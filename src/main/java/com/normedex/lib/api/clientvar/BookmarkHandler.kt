package com.normedex.lib.api.clientvar

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ApiUrlGetter
import com.normedex.lib.api.JsonParserGsonImpl
import com.normedex.lib.api.ccc.GetBulkSimpleProgramApi
import com.normedex.lib.api.ccc.GetBulkSimpleProgramApiImpl
import com.normedex.lib.api.ccc.obj.ProgramDTO
import com.tyt.lib.api.user.ClientVarDecodedResult
import com.tyt.lib.api.user.bookmark.TytBookmark
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/**
 * An account's VOD bookmarks kept in ClientVarService: the account variable "bookmark" holds them as the JSON of
 * ClientVarDecodedResult (newest first); the global variable "bookmark_amount" is how many the service keeps.
 * Their programs come from CCCService.GetBulkSimpleProgram.
 */
class BookmarkHandler(dispatcher: CoroutineDispatcher) {
    private val getAccountVarApi: GetAccountVarApi =
        GetAccountVarApiImpl(dispatcher, OkHttpClient.Builder(), false, JsonParserGsonImpl())
    private val setAccountVarApi: SetAccountVarApi =
        SetAccountVarApiImpl(dispatcher, OkHttpClient.Builder(), false, JsonParserGsonImpl())
    private val getGlobalVarNoAuthApi: GetGlobalVarNoAuthApi =
        GetGlobalVarNoAuthApiImpl(dispatcher, OkHttpClient.Builder(), false, JsonParserGsonImpl())
    private val getBulkSimpleProgramApi: GetBulkSimpleProgramApi =
        GetBulkSimpleProgramApiImpl(dispatcher, OkHttpClient.Builder(), false, JsonParserGsonImpl())
    private val gson = Gson()

    suspend fun getBookmarkItems(url: String, accountId: String, token: String): List<TytBookmark> {
        val value = getAccountVarApi.execute(url, accountId, token, BOOKMARK_VAR)
        if (value.isNullOrEmpty()) return emptyList()
        val result: ClientVarDecodedResult<TytBookmark>? =
            gson.fromJson(value, object : TypeToken<ClientVarDecodedResult<TytBookmark>>() {}.type)
        return result?.data_list ?: emptyList()
    }

    suspend fun getBookmarkAmount(url: String, deviceId: String): Int? =
        getGlobalVarNoAuthApi.execute(url, deviceId, BOOKMARK_AMOUNT_VAR)?.toIntOrNull()

    /** Puts the item first (replacing the series' earlier bookmark) and keeps at most bookmarkAmount. */
    suspend fun addBookmark(
        url: String, accountId: String, token: String, deviceId: String, bookmarkAmount: Int, item: TytBookmark
    ): Boolean {
        val items = ArrayList(getBookmarkItems(url, accountId, token))
        items.removeAll { it.seriesId == item.seriesId }
        items.add(0, item)
        return save(url, accountId, token, deviceId, items.take(bookmarkAmount))
    }

    suspend fun removeBookmark(url: String, accountId: String, token: String, deviceId: String, seriesId: String?): Boolean {
        val items = ArrayList(getBookmarkItems(url, accountId, token))
        items.removeAll { it.seriesId == seriesId }
        return save(url, accountId, token, deviceId, items)
    }

    /** The programs of the account's bookmarks, in bookmark order as the service returns them. */
    suspend fun getBookmarkPrograms(url: String, cccUrlGetter: ApiUrlGetter, accountId: String, token: String): List<ProgramDTO> {
        val contentIds = getBookmarkItems(url, accountId, token).map { it.contentId }
        return getBookmarkProgramsByContentIdList(cccUrlGetter, contentIds)
    }

    /** Adds the given bookmarks to the server's; for a series on both, the later saved one stays. */
    suspend fun mergeWithServerBookmark(
        url: String, accountId: String, token: String, deviceId: String, list: List<TytBookmark>
    ): Boolean {
        val merged = ArrayList(list)
        for (item in getBookmarkItems(url, accountId, token)) {
            val local = merged.find { it.seriesId == item.seriesId }
            if (local == null) {
                merged.add(item)
            } else if (compareValues(item.save, local.save) > 0) {
                merged[merged.indexOf(local)] = item
            }
        }
        merged.sortWith { o1, o2 -> compareValues(o2.save, o1.save) }
        return save(url, accountId, token, deviceId, merged)
    }

    suspend fun getBookmarkProgramsByContentIdList(cccUrlGetter: ApiUrlGetter, contentIds: List<String?>): List<ProgramDTO> {
        if (contentIds.isEmpty()) return emptyList()
        return getBulkSimpleProgramApi.execute(cccUrlGetter.getApiURL(), contentIds).bulkSimpleProgramDTO.programList
    }

    private suspend fun save(url: String, accountId: String, token: String, deviceId: String, items: List<TytBookmark>): Boolean {
        val result = ClientVarDecodedResult<TytBookmark>()
        result.data_list = items
        return setAccountVarApi.execute(url, accountId, token, deviceId, BOOKMARK_VAR, gson.toJson(result))
    }

    companion object {
        const val BOOKMARK_VAR = "bookmark"
        const val BOOKMARK_AMOUNT_VAR = "bookmark_amount"
    }
}
