/*
 * Serves a user's VOD bookmarks either from the bookmark server, using the logged-in account's id
 * and token, or from a JSON string kept in the local store when there is no account or its id or
 * token is empty. Most public methods make that credential check first and take the local path on
 * failure. With credentials, reading the bookmark programs first pushes any locally stored
 * bookmarks to the server and then clears the local copy, so bookmarks made before login are not
 * lost. Display lists are mapped from program DTOs to Meta and get a channel entry at the front
 * when the session's region code matches a lineup.
 */
package app.bookmark

import app.epg.LineupApi
import app.epg.SessionState
import app.userstore.FetchState
import app.userstore.LocalBookmarkStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ApiUrlGetter
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.obj.ProgramDTO
import com.normedex.lib.api.clientvar.BookmarkHandler
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Action
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.sections.obj.Pics
import com.tyt.lib.api.user.ClientVarDecodedResult
import com.tyt.lib.api.user.bookmark.TytBookmark
import com.tyt.lib.api.user.favorite.TytFavoriteVod
import mapper.ProgramMapper
import mapper.ProgramToMetaMapper
import mapper.bookmark.BookmarkItemMapper
import org.json.JSONException

/**
 * Bookmark VOD repository.
 *
 * Uses [BookmarkHandler] for server calls and a local JSON store when no account is logged in.
 */
class BookmarkVodRepository(
    private val accountHolder: LiTVAccountHolder,
    private val epgService: LineupApi,
    private val sessionStore: SessionState,
    private val config: ILiTVConfig,
    private val localStore: LocalBookmarkStore,
    private val bookmarkService: BookmarkHandler
) : BookmarkRepository {

    // MARK: - Dependencies

    private val gson: Gson by lazy { createGson() }
    /**
     * Turns ProgramDTO lists into Meta for display lists, while bookmarkMapper converts between
     * server bookmark DTOs and TytBookmark in both directions.
     */
    private val channelMapper = ProgramMapper(
        ProgramToMetaMapper(config, "p", false, true)
    )

    /**
     * The same item mapper is used directly in saveBookmark to unmap one item and wrapped by
     * bookmarkMapper for whole lists, so both paths share one conversion.
     */
    private var bookmarkItemMapper = BookmarkItemMapper()
    private var bookmarkMapper = ProgramMapper(bookmarkItemMapper)

    // MARK: - BookmarkRepository Implementation

    override suspend fun getIndexedBookmarks(): List<Meta> {
        // A null or empty program list still goes through prependChannelMeta, so the result can
        // hold only the channel entry, or be empty when no lineup matches.
        val programs = loadLiTVBookmarkPrograms()
        if (programs.isNullOrEmpty()) {
            return prependChannelMeta(ArrayList())
        }
        val metaList = ArrayList(channelMapper.map(programs))
        return prependChannelMeta(metaList)
    }

    /**
     * Falls back to the local store both when there is no account and when the account's id or
     * token is null or empty; otherwise fetches the server's bookmark items and maps them to
     * TytBookmark.
     */
    override suspend fun loadBookmarks(): List<TytBookmark> {
        val account = accountHolder.account
        if (account == null) {
            Log.c(TAG, "LiTV Account not found -> getLocalBookmarkItems()")
            return loadLocalBookmarks()
        }
        val accountId = account.accountId
        val token = account.token
        if (accountId.isNullOrEmpty() || token.isNullOrEmpty()) {
            Log.c(TAG, "LiTV Account ($accountId, ${maskToken(token)}) not found -> getLocalBookmarkItems()")
            return loadLocalBookmarks()
        }
        val clientVarUrl = config.getClientVarURL()
        val items = bookmarkService.getBookmarkItems(clientVarUrl, accountId, token)
        return bookmarkMapper.map(items)
    }

    /** Ignores the given list and reloads all bookmark programs. */
    override suspend fun enrichBookmarkMetas(items: List<TytBookmark>?): List<Meta> = getIndexedBookmarks()

    /**
     * Unlike the other server calls this one sends the device id rather than account credentials,
     * and the non-null assertion throws if the service returns null.
     */
    @Throws(JSONException::class)
    override suspend fun fetchBookmarkAmount(): Int {
        val url = config.getClientVarURL()
        val deviceId = config.getDeviceId()
        return bookmarkService.getBookmarkAmount(url, deviceId)!!
    }

    /**
     * Returns the session's stored update time unchanged, with no conversion of units.
     */
    override suspend fun getLastSyncTime(): Long {
        val savedSeconds = sessionStore.lastUpdateTime
        return savedSeconds
    }

    /**
     * The filter "home" keeps every program; any other value keeps programs whose contentType
     * equals it, so a null argument keeps only programs with a null contentType. Example: types
     * [movie, drama] with "drama" give one entry, with "home" both.
     */
    override suspend fun getChannelsByContentType(contentType: String?): List<Meta> {
        val programs = loadLiTVBookmarkPrograms() ?: return emptyList()
        val filtered = ArrayList<ProgramDTO>()
        for (dto in programs) {
            if (dto.contentType == contentType || contentType == "home") {
                filtered.add(dto)
            }
        }
        return if (filtered.isEmpty()) {
            emptyList()
        } else {
            channelMapper.map(filtered)
        }
    }

    /**
     * Reloads the whole bookmark list on each call and returns the first item whose seriesId
     * matches, or null.
     */
    override suspend fun getBookmark(seriesId: String?): TytBookmark? {
        if (seriesId == null || seriesId.isEmpty()) {
            Log.c(TAG, "find bookmark fail, series id is null or empty")
            return null
        }
        for (item in loadBookmarks()) {
            if (item.seriesId == seriesId) return item
        }
        return null
    }

    /**
     * Both ids must be non-empty; a match needs seriesId and contentId to be equal on the same
     * item.
     */
    override suspend fun findBookmark(
        seriesId: String?,
        contentId: String?
    ): TytBookmark? {
        if (seriesId == null || seriesId.isEmpty()) {
            Log.c(TAG, "find bookmark fail, series id is null or empty")
            return null
        }
        if (contentId == null || contentId.isEmpty()) {
            Log.c(TAG, "find bookmark fail, contentId is null or empty")
            return null
        }
        for (item in loadBookmarks()) {
            if (item.seriesId == seriesId && item.contentId == contentId) return item
        }
        return null
    }

    /**
     * Logged-in path: unmaps the item to a DTO and sends it with the device id and the configured
     * bookmark amount; the service's boolean becomes DoneState or an ErrorState without details.
     */
    override suspend fun saveBookmark(item: TytBookmark): FetchState {
        val account = accountHolder.account
        if (account == null) {
            Log.c(TAG, "addBookmark fail, account is null -> addLocalBookmark()")
            return addLocalBookmark(item)
        }
        val accountId = account.accountId
        val token = account.token
        if (accountId.isNullOrEmpty() || token.isNullOrEmpty()) {
            Log.c(TAG, "addBookmark fail, accountId($accountId) or token(${maskToken(token)}) is null or empty -> addLocalBookmark()")
            return addLocalBookmark(item)
        }
        val clientVarUrl = config.getClientVarURL()
        val deviceId = config.getDeviceId()
        val bookmarkAmount = config.getBookmarkAmount()
        val dto = bookmarkItemMapper.unmap(item)
        val success = bookmarkService.addBookmark(clientVarUrl, accountId, token, deviceId, bookmarkAmount, dto)
        return if (success) FetchState.DoneState else FetchState.ErrorState()
    }

    /**
     * Same credential check as saveBookmark; the seriesId is passed to the server unchecked, even
     * when null.
     */
    override suspend fun removeBookmark(seriesId: String?): FetchState {
        val account = accountHolder.account
        if (account == null) {
            Log.c(TAG, "addBookmark fail, account is null -> addLocalBookmark()")
            return removeLocalBookmark(seriesId)
        }
        val accountId = account.accountId
        val token = account.token
        if (accountId.isNullOrEmpty() || token.isNullOrEmpty()) {
            Log.c(TAG, "addBookmark fail, accountId($accountId) or token(${maskToken(token)}) is null or empty -> addLocalBookmark()")
            return removeLocalBookmark(seriesId)
        }
        val clientVarUrl = config.getClientVarURL()
        val deviceId = config.getDeviceId()
        val success = bookmarkService.removeBookmark(clientVarUrl, accountId, token, deviceId, seriesId)
        return if (success) FetchState.DoneState else FetchState.ErrorState()
    }

    /**
     * The session's region code is compared with each lineup's cdn for the default headend; the
     * first match wins, and an empty code returns null without a network call.
     */
    override suspend fun findCurrentLineup(): EpgLineupDTO? {
        val cdn = getCurrentCdn()
        if (cdn.isNullOrEmpty()) return null
        val lineups = epgService.getLineups(config.getDefaultHeadendId())
        for (dto in lineups) {
            if (dto.cdn == cdn) return dto
        }
        return null
    }

    /**
     * Does nothing for any argument and leaves both the server and the local store unchanged.
     */
    override fun clearBookmarks(seriesId: String?) {
        // No-op
    }

    // MARK: - Private Load

    private suspend fun loadLiTVBookmarkPrograms(): List<ProgramDTO>? {
        val account = accountHolder.account
        if (account == null) {
            Log.c(TAG, "getLiTVBookmarkPrograms account not found, load local programs")
            return loadLocalBookmarkPrograms()
        }
        val accountId = account.accountId
        val token = account.token
        if (accountId.isNullOrEmpty() || token.isNullOrEmpty()) {
            Log.c(TAG, "getLiTVBookmarkPrograms() accountId($accountId) or token(${maskToken(token)}) not found, load local programs")
            return loadLocalBookmarkPrograms()
        }

        // Runs before the server fetch so that bookmarks saved locally before login appear in the
        // list returned just below.
        syncLocalBookmarksToServer(accountId, token)

        val clientVarUrl = config.getClientVarURL()
        return bookmarkService.getBookmarkPrograms(clientVarUrl, CccServiceUrlGetter(), accountId, token)
    }

    /** Merges the local bookmarks into the server's, then clears the local copy. */
    private suspend fun syncLocalBookmarksToServer(accountId: String, token: String) {
        // Nothing is sent when the local store holds no bookmarks.
        val localBookmarks = loadLocalBookmarks()
        if (localBookmarks.isNullOrEmpty()) return

        val clientVarUrl = config.getClientVarURL()
        val deviceId = config.getDeviceId()
        val localDtoList = ArrayList(bookmarkMapper.unmap(localBookmarks))
        bookmarkService.mergeWithServerBookmark(clientVarUrl, accountId, token, deviceId, localDtoList)
        // The local copy is cleared only after the merge call returns, so an exception from the
        // merge leaves it in place for the next load.
        localStore.setBookmark("")
    }

    private suspend fun loadLocalBookmarks(): ArrayList<TytBookmark> {
        // A null or empty stored string and an unparsable one both give an empty list.
        val json = localStore.getBookmark()
        Log.e(TAG, "getLocalBookmarkItems = $json")
        if (json.isNullOrEmpty()) return ArrayList()
        return parseLocalBookmarks(json)
    }

    private suspend fun loadLocalBookmarkPrograms(): List<ProgramDTO>? {
        // Reached only without usable credentials, so loadBookmarks reads the local store here; an
        // empty list returns before any network call.
        val items = loadBookmarks()
        val contentIds = items.map { it.contentId }.toCollection(ArrayList())
        if (contentIds.isEmpty()) return emptyList()

        return bookmarkService.getBookmarkProgramsByContentIdList(CccServiceUrlByIdGetter(), contentIds)
    }

    /**
     * Any failure, including a null decode hitting the non-null assertion, is caught and gives an
     * empty list, so a corrupt store reads as no bookmarks and the next local save overwrites it.
     */
    private fun parseLocalBookmarks(json: String?): ArrayList<TytBookmark> {
        return try {
            val type = BookmarkListTypeToken().type
            val decoded: ClientVarDecodedResult<TytBookmark>? = gson.fromJson(json, type)
            ArrayList(decoded!!.data_list)
        } catch (e: Exception) {
            println("gson parser exception " + e.message)
            ArrayList()
        }
    }

    // MARK: - Private Local Save/Remove

    private suspend fun addLocalBookmark(item: TytBookmark): FetchState {
        // The new item is placed first, then the list is sorted newest first by save. Example:
        // stored saves 300 and 100 plus a new 200 give 300, 200, 100.
        val list = loadLocalBookmarks()
        list.add(0, item)
        if (list.size > 1) {
            list.sortWith(BookmarkSaveComparator())
        }
        Log.e(TAG, "addLocalBookmark $item, list = $list")
        return saveBookmarksLocally(list)
    }

    private suspend fun removeLocalBookmark(seriesId: String?): FetchState {
        // This is only reached without usable credentials, so loadBookmarks reads the local
        // store here.
        val mutList = ArrayList(loadBookmarks())
        Log.e(TAG, "removeBookmark seriesId = $seriesId")
        // Removes every item with the given seriesId; when nothing matched, returns an error
        // without writing the store.
        val changed = mutList.removeAll { item -> matchesSeries(seriesId, item) }
        if (!changed) return FetchState.ErrorState()
        if (mutList.size > 1) {
            mutList.sortWith(BookmarkSortComparator())
        }
        return saveBookmarksLocally(mutList)
    }

    private fun matchesSeries(seriesId: String?, item: TytBookmark): Boolean {
        return item.seriesId == seriesId
    }

    /**
     * Wraps the list in data_list, the same shape parseLocalBookmarks reads back.
     */
    private fun toBookmarkJson(items: List<TytBookmark>?): String {
        val result = ClientVarDecodedResult<TytBookmark>()
        result.data_list = items
        return gson.toJson(result)
    }

    /**
     * A false result from the store and a thrown exception both become ErrorState with code 9999;
     * the second carries the exception message.
     */
    private suspend fun saveBookmarksLocally(mutList: List<TytBookmark>?): FetchState {
        return try {
            val json = toBookmarkJson(mutList)
            Log.i(TAG, "saveBookmarkToLocal $json")
            if (localStore.setBookmark(json)) {
                FetchState.DoneState
            } else {
                Log.c(TAG, "saveBookmarkToLocal setBookmarksJsonStr error $")
                FetchState.ErrorState(LiTVError(9999, "shared pref save error"))
            }
        } catch (e: Exception) {
            Log.c(TAG, "saveBookmarkToLocal exception ${e.message}")
            e.printStackTrace()
            FetchState.ErrorState(LiTVError(9999, "${e.message}"))
        }
    }

    /**
     * Builds the head entry from the lineup: its logo as thumbnail, its number and title, a watch
     * action built from cdn and headendId, and the lineup kept in tag. It is inserted at index 0
     * of the given list, which is changed in place and returned.
     */
    private suspend fun prependChannelMeta(metaList: ArrayList<Meta>): ArrayList<Meta> {
        val lineup = findCurrentLineup() ?: return metaList

        val headMeta = Meta()
        val pics = Pics()
        pics.thumbnail = config.getPicsURL(lineup.logoTV)
        headMeta.pics = pics
        headMeta.title = lineup.noAndTitle
        headMeta.action = Action("/channel/watch/${lineup.cdn}/${lineup.headendId}")
        headMeta.tag = lineup
        metaList.add(0, headMeta)
        return metaList
    }

    // MARK: - Helpers

    fun getCurrentCdn(): String? = sessionStore.regionCode

    /** Keeps null/empty visible in logs without writing out the token itself. */
    private fun maskToken(token: String?): String? = if (token.isNullOrEmpty()) token else "***"

    /**
     * Built once, on first use, through the lazy gson property, and shared by parsing and writing.
     */
    private fun createGson(): Gson = Gson()

    // MARK: - ApiUrlGetters

    inner class CccServiceUrlGetter : ApiUrlGetter {
        // Passed to getBookmarkPrograms on the logged-in path; returns the same CCC service URL as
        // the getter below.
        override suspend fun getApiURL(): String = config.getCCCServiceURL()
    }

    inner class CccServiceUrlByIdGetter : ApiUrlGetter {
        /**
         * Passed to the content-id lookup on the local path.
         */
        override suspend fun getApiURL(): String = config.getCCCServiceURL()
    }

    // MARK: - Comparators

    /** Sorts bookmarks by save time, newest first. */
    class BookmarkSortComparator : Comparator<TytBookmark> {
        override fun compare(o1: TytBookmark, o2: TytBookmark): Int {
            // Arguments are reversed so larger save values come first; compareValues ranks null
            // lowest, so a null save would sort last.
            return compareValues(o2.save, o1.save)
        }
    }

    /** Sorts bookmarks by save time, newest first. */
    class BookmarkSaveComparator : Comparator<TytBookmark> {
        override fun compare(o1: TytBookmark, o2: TytBookmark): Int {
            // Same ordering as BookmarkSortComparator; this one is used when adding and that one
            // when removing.
            return compareValues(o2.save, o1.save)
        }
    }

    // MARK: - Type Token

    class BookmarkListTypeToken : TypeToken<ClientVarDecodedResult<TytBookmark>>()

    /**
     * TAG labels every log line this repository writes.
     */
    companion object {

        // MARK: - Constants

        private const val TAG = "BookmarkVod"
    }
}
