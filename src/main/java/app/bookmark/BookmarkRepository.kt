package app.bookmark

import app.userstore.FetchState
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.bookmark.TytBookmark

/** The watched VOD (bookmarks, newest first) and the current channel entry of the media center's history. */
interface BookmarkRepository {
    /** The bookmarks' programs as cards, the current channel first when there is one, each with its dataIndex. */
    suspend fun getIndexedBookmarks(): List<Meta>

    suspend fun loadBookmarks(): List<TytBookmark>

    suspend fun enrichBookmarkMetas(bookmarks: List<TytBookmark>?): List<Meta>

    suspend fun fetchBookmarkAmount(): Int

    suspend fun getLastSyncTime(): Long

    suspend fun getChannelsByContentType(contentType: String?): List<Meta>

    suspend fun getBookmark(seriesId: String?): TytBookmark?

    suspend fun findBookmark(seriesId: String?, contentId: String?): TytBookmark?

    suspend fun saveBookmark(item: TytBookmark): FetchState

    suspend fun removeBookmark(seriesId: String?): FetchState

    suspend fun findCurrentLineup(): EpgLineupDTO?

    fun clearBookmarks(seriesId: String?)
}
