/*
 * Keeps a most-recent-first list of bookmarks as JSON in a local store and turns that list into
 * display Meta items using series data from a remote program list source. Writes load the whole
 * list, change a copy and write it back wrapped in a ClientVarDecodedResult. Reads parse the same
 * JSON. enrichBookmarkMetas fetches metas and fills in placeholders for series missing from the
 * response. It then copies playback progress, marks every item as a forced-episode VOD and tags it
 * with its bookmark. Last, it prepends a channel item when the session value matches a lineup cdn,
 * and getIndexedBookmarks numbers the result by position.
 */
package app.bookmark

import app.api.SeriesProgramListSource
import app.device.MemoryUtility
import app.epg.LineupApi
import app.epg.SessionState
import app.userstore.BookmarkValidator
import app.userstore.FetchState
import app.userstore.LocalBookmarkStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.ccc.obj.TytBulkSimpleProgramWithSeriesParam
import com.tyt.lib.api.sections.obj.Action
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.sections.obj.Pics
import com.tyt.lib.api.user.ClientVarDecodedResult
import com.tyt.lib.api.user.bookmark.TytBookmark

class BookmarkUseCase(
    private val localStore: LocalBookmarkStore,
    private val lineupSource: LineupApi,
    private val bookmarkStore: SessionState,
    private val config: ILiTVConfig,
    private val ofiiiRepository: SeriesProgramListSource,
) : BookmarkRepository {
    /**
     * One Gson instance both writes and reads the stored JSON, so the stored shape is whatever
     * Gson produces for ClientVarDecodedResult.
     */
    private val gson = Gson()

    /**
     * Subclassing TypeToken keeps the TytBookmark type argument at runtime, so Gson builds the
     * list elements as TytBookmark objects.
     */
    private class BookmarkTypeToken : TypeToken<ClientVarDecodedResult<TytBookmark>>()

    private fun serializeBookmarks(list: List<TytBookmark>): String {
        // The list goes into data_list so the JSON has the same shape that parseBookmarks reads
        // back.
        val result = ClientVarDecodedResult<TytBookmark>().apply { data_list = list }
        return gson.toJson(result)
    }

    /**
     * Any exception raised while parsing or copying gives an empty list. A write that follows then
     * starts from an empty list and overwrites the stored data.
     */
    private fun parseBookmarks(json: String): ArrayList<TytBookmark> {
        return try {
            val type = BookmarkTypeToken().type
            val result: ClientVarDecodedResult<TytBookmark> = gson.fromJson(json, type)
            ArrayList(result.data_list)
        } catch (e: Exception) {
            println("gson parser exception ${e.message}")
            ArrayList()
        }
    }

    /**
     * A false return from the store and a thrown exception both become ErrorState with code 9999;
     * only a true return gives DoneState.
     */
    private suspend fun saveBookmarks(list: List<TytBookmark>): FetchState {
        return try {
            val json = serializeBookmarks(list)
            val ok = localStore.setBookmark(json)
            if (ok) FetchState.DoneState
            else FetchState.ErrorState(
                LiTVError(
                    9999, "shared pref save error"
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            FetchState.ErrorState(
                LiTVError(
                    9999, e.message.toString()
                )
            )
        }
    }

    private suspend fun fetchBookmarkMetas(bookmarks: List<TytBookmark>): ArrayList<Meta> {
        // Content ids are sent in bookmark order, and an empty bookmark list returns before any
        // network call.
        val param = bookmarks.mapTo(ArrayList()) { it.contentId }
        if (param.isEmpty()) return ArrayList()
        //從 API 取得 metaList
        Log.e("OfiiiCdiTracking", "ofiiiCdiContentSimpleProgramListBySeriesApi.execute from BookmarkUseCase")
        val result = ofiiiRepository.getSeriesPrograms(
            baseUrl = config.getOfiiiCdiUrl(),
            path = "content/series",
            contentIdSeries = param,
            deviceType = config.getDeviceType()
        )
        // The response list is changed in place below, both by insertions and by progress updates.
        val metaList = result!!.data
        //補上已經下架的series
        if (metaList.size != bookmarks.size) {
            // Each bookmark with no meta of the same series_id gets a placeholder at the
            // bookmark's own index. For example, bookmarks [A,B,C] and a response [A,C] give
            // [A,B,C], with B flagged as removed.
            bookmarks.forEachIndexed { index, item ->
                val find = metaList.find { meta ->
                    meta.series_id == item.seriesId
                }
                find ?: run {
                    //補上已下架的series meta
                    val meta = Meta()
                    meta.content_id = item.contentId
                    meta.series_id = item.seriesId
                    meta.title = item.title
                    meta.isVideoRemovedForBookmark = true
                    metaList.add(index, meta)
                    Log.i(TAG, "detect 已下架 (${item.title})")
                }
            }
        }
        //設定每個 meta 的播放進度
        for (index in 0 until metaList.size) {
            // Progress is paired by position, not by id: the meta at index i takes time and
            // duration from bookmark i.
            val meta = metaList[index]
            if (index < bookmarks.size) {
                val bm = bookmarks[index]
                // Progress is copied only when time is at least 0 and duration is above 0, and
                // never onto a placeholder. A bookmark with duration 0 leaves the meta unchanged.
                if (bm.time >= 0 && bm.duration > 0 && !meta.isVideoRemovedForBookmark) {
                    meta.position = bm.time
                    meta.duration = bm.duration
                    Log.e(TAG, "meta ${meta.title} bookmark position = ${meta.position}, duration = ${bm.duration}")
                }
            }
        }
        return metaList
    }

    private suspend fun prependChannelMeta(list: ArrayList<Meta>): ArrayList<Meta> {
        // The session value is matched against the cdn of each lineup for the default headend.
        // When the value is null or empty, or no lineup matches, the list comes back unchanged.
        val cdn = getCurrentSeriesId()
        if (cdn.isNullOrEmpty()) return list
        val lineups = lineupSource.getLineups(config.getDefaultHeadendId())
        val find = lineups.find {
            it.cdn == cdn
        }
        find ?: return list
        // The channel entry is a non-VOD item flagged channelBookmark, with the lineup object as
        // its tag. Index 0 puts it ahead of every bookmark.
        val ch = Meta()
        val pics = Pics().apply {
            thumbnail = config.getPicsURL(find.logoTV)
        }
        ch.isVod = false
        ch.channelBookmark = true
        ch.pics = pics
        ch.title = find.noAndTitle
        ch.content_id = find.cdn
        // The route joins cdn and headendId; cdn "x" with headend "h" gives "/channel/watch/x/h".
        ch.action = Action("/channel/watch/${find.cdn}/${find.headendId}")
        ch.tag = find
        list.add(0, ch)
        return list
    }

    /**
     * Returns the session regionCode, which prependChannelMeta and findCurrentLineup compare with
     * lineup cdn values.
     */
    fun getCurrentSeriesId(): String? {
        return bookmarkStore.regionCode
    }

    /**
     * Uses the same lookup as prependChannelMeta but returns the matching lineup itself, or null.
     */
    override suspend fun findCurrentLineup(): EpgLineupDTO? {
        val cdn = getCurrentSeriesId()
        if (cdn.isNullOrEmpty()) {
            return null
        }
        val lineups = lineupSource.getLineups(config.getDefaultHeadendId())
        val find = lineups.find {
            it.cdn == cdn
        }
        return find
    }

    override suspend fun getLastSyncTime(): Long {
        return bookmarkStore.lastUpdateTime
    }

    override suspend fun getChannelsByContentType(seriesId: String?): List<Meta> {
        val list = getIndexedBookmarks()
        return if (list.isNotEmpty()) list else emptyList()
    }

    override suspend fun fetchBookmarkAmount(): Int {
        // Both constants are 100, so the cap is 100 on every device.
        return if (MemoryUtility.isLowMemoryDevice()) MAX_BOOKMARK_COUNT_LOW_DEVICE else MAX_BOOKMARK_COUNT
    }

    /**
     * 資料源 SharePref
     */
    override suspend fun loadBookmarks(): List<TytBookmark> {
        // A null or empty stored string gives an empty list without parsing.
        val json = localStore.getBookmark()
        return if (!json.isNullOrEmpty()) {
            Log.e(TAG, "getBookmarkItems = $json")
            parseBookmarks(json)
        } else emptyList()
    }

    override suspend fun getIndexedBookmarks(): List<Meta> {
        // Indices are assigned after the channel item is prepended, so when that item exists it
        // gets 0 and bookmarks start at 1.
        return enrichBookmarkMetas(loadBookmarks()).also {
            it.forEachIndexed { index, meta ->
                meta.dataIndex = index
            }
        }
    }

    override suspend fun saveBookmark(vod: TytBookmark): FetchState {
        Log.e(
            TAG,
            "addBookmark series_id = ${vod.seriesId}, season = ${vod.season}, episode = ${vod.episode}, ${vod.contentId}"
        )
        // An invalid item is rejected before the store is read, so nothing is written.
        if (!BookmarkValidator.validator.isValid(vod)) {
            return FetchState.ErrorState(
                LiTVError(
                    9999,
                    "bookmark item is invalidate"
                )
            )
        }
        val mutableBookmarks = ArrayList(loadBookmarks())
        val beforeAdd = mutableBookmarks.map { it.seriesId }
        Log.e(TAG, "addBookmark (${vod.seriesId}) beforeAdd = $beforeAdd")
        // The first entry with the same seriesId is replaced, and the new item goes to the front.
        // For example, saving B into [A,B,C] gives [B,A,C].
        val existBookmark = mutableBookmarks.find { it.seriesId == vod.seriesId }
        var isRemoved = false
        if (existBookmark != null) {
            isRemoved = mutableBookmarks.remove(existBookmark)
        }
        mutableBookmarks.add(0, vod)
        // At or above the cap, only the first cap entries are kept, which drops the oldest. With a
        // cap of 100 and 101 entries after insertion, the last one is dropped.
        val finalBookmarks = if (mutableBookmarks.size < fetchBookmarkAmount()) {
            mutableBookmarks
        } else ArrayList(mutableBookmarks.subList(0, fetchBookmarkAmount()))
        val afterAdd = mutableBookmarks.map { it.seriesId }
        Log.i(
            TAG,
            "addBookmark (${vod.seriesId}) existBookmark = $existBookmark, isRemoved = $isRemoved, \nafterAdd = $afterAdd"
        )
        return saveBookmarks(finalBookmarks)
    }

    override suspend fun removeBookmark(seriesId: String?): FetchState {
        val mutableBookmarks = ArrayList(loadBookmarks())
        Log.e(TAG, "removeBookmark seriesId = $seriesId")
        // Every entry with that seriesId is removed; a null seriesId matches entries whose
        // seriesId is null. The list is rewritten even when nothing was removed.
        mutableBookmarks.removeAll { item -> item.seriesId == seriesId }
        return saveBookmarks(mutableBookmarks)
    }

    override fun clearBookmarks(seriesId: String?) {
        bookmarkStore.isValidToken("")
    }

    override suspend fun findBookmark(
        seriesId: String?, contentId: String?
    ): TytBookmark? {
        // Both ids must be non-empty, and a match needs both to be equal. A bookmark of the same
        // series but a different content id is therefore not returned here, unlike getBookmark.
        if (seriesId.isNullOrEmpty()) {
            Log.c(TAG, "find bookmark fail, series id is null or empty")
            return null
        } else if (contentId.isNullOrEmpty()) {
            Log.c(TAG, "find bookmark fail, contentId is null or empty")
            return null
        }
        val find = loadBookmarks().find {
            it.seriesId == seriesId && it.contentId == contentId
        }
        return find
    }


    override suspend fun getBookmark(seriesId: String?): TytBookmark? {
        if (seriesId.isNullOrEmpty()) {
            Log.c(TAG, "find bookmark fail, series id is null or empty")
            return null
        }
        // The first match is the most recent, because saveBookmark inserts at the front and keeps
        // one entry per series.
        val find = loadBookmarks().find {
            it.seriesId == seriesId
        }
        return find
    }

    override suspend fun enrichBookmarkMetas(bookmarks: List<TytBookmark>?): List<Meta> {
        // With no bookmarks or no CDI URL, the result holds at most the channel item.
        if (bookmarks.isNullOrEmpty()) {
            return prependChannelMeta(ArrayList())
        }
        if (config.getOfiiiCdiUrl().isNullOrEmpty()) {
            return prependChannelMeta(ArrayList())
        }

        val metaList = fetchBookmarkMetas(bookmarks)
        // An empty meta list returns with no channel item, unlike the branches above.
        if (metaList.isEmpty()) {
            return emptyList()
        }
        metaList.forEach { meta ->
            meta.isVod = true
            meta._force_episode = true
            val clickThrough = meta.action?.click_through
            // The flag is appended only to a non-empty click_through that lacks it, so "/vod/x"
            // becomes "/vod/x?is_force_episode=true" once and no more.
            if (!clickThrough.isNullOrEmpty() && !clickThrough.contains("is_force_episode")) {
                meta.action?.click_through = "$clickThrough?is_force_episode=true"
            }
        }
        Log.i(TAG, "metaList = $metaList")
        //設定每個 program 來源影片源於收藏的哪個項目
        for (bookmarkItem in bookmarks) {
            // Each bookmark tags the first meta matching both its series id and content id.
            // Placeholders always match because they copy both ids.
            var findProgram: Meta? = null
            for (program in metaList) {
                Log.i(
                    "BookmarkTest",
                    " bookmarkItem.contentId = ${bookmarkItem.contentId}, scan content_id = ${program.content_id}"
                )
                if (program.series_id == bookmarkItem.seriesId && program.content_id == bookmarkItem.contentId) {
                    findProgram = program
                    break
                }
            }
            Log.i("BookmarkTest", " find program = $findProgram")
            // The tag ends up holding a TytBookmark for VOD items, while the channel item added
            // later holds an EpgLineupDTO.
            findProgram?.tag = bookmarkItem
        }
        return prependChannelMeta(metaList)
    }

    companion object {
        private const val TAG = "BookmarkUseCase"

        /**
         * This cap applies to devices that MemoryUtility does not report as low-memory.
         */
        private const val MAX_BOOKMARK_COUNT = 100

        private const val MAX_BOOKMARK_COUNT_LOW_DEVICE = 100
    }


}
