/*
 * Publishes bookmarked VOD items and the current lineup as Android TV Watch Next programs.
 * addProgram runs on the IO dispatcher, checks that the device is in television mode, and loads
 * bookmarks and their enriched metadata from the repository. It then clears the browsable entries
 * through WatchNextDao and passes each program builder to buildProgram. buildProgram looks up any
 * existing row by internal provider id and then inserts, deletes and re-inserts, or updates it.
 * Both entry points return early through isDeviceSupported.
 */
package app.watchnext

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.database.Cursor
import androidx.tvprovider.media.tv.WatchNextProgram
import app.bookmark.BookmarkRepository
import app.util.AppUtils
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WatchNextHelper(
    private val context: Context,
    private val repository: BookmarkRepository,
    private val config: ILiTVConfig,
) : WatchNextUpdater {
    private val provider = WatchNextDao()

    override suspend fun addProgram() {
        withContext(Dispatchers.IO) {
            if (!isDeviceSupported()) {
                Log.c(TAG, "sync fail, device not support watch next feature")
                return@withContext
            }
            // Any exception from the repository or provider ends the sync silently. buildProgram
            // has its own catch, so its failures only return false and the loop continues.
            try {
                val bookmarkItems = repository.loadBookmarks()
                // Keyed by seriesId so each enriched vod can find its bookmark; associateBy keeps
                // the last bookmark when two share a seriesId.
                val bookmarkMap = bookmarkItems.associateBy { it.seriesId }
                val vodList = repository.enrichBookmarkMetas(bookmarkItems)

                Log.e(TAG, "sync bookmarkItems = $bookmarkItems")

                //	將現在有的 Browsable 全部移除
                provider.removeBrowsable(context)
                // Browsable entries are already removed at this point, so a null or empty list
                // leaves no VOD entries and also skips the channel program below.
                if (vodList.isNullOrEmpty()) return@withContext

                var currentWatchNextCount = 0
                // The label lets return@loop stop the whole forEach once the limit is hit, while
                // return@forEach only skips the current item.
                run loop@{
                    vodList.forEach { vod ->
                        if (!vod.isVod) {
                            Log.c(TAG, "sync ignore by vod")
                            return@forEach
                        }
                        val originBookmark = bookmarkMap[vod.series_id] ?: run {
                            Log.c(TAG, "sync vod ignore, bookmarkItem is null, $vod")
                            return@forEach
                        }
                        val defaultWatchNextPicsObjDTO =
                            config.getWatchNextDefaultPicsObjDTO() //預設影片圖片
                        val builder: WatchNextProgram.Builder = WatchNextProgramMapper
                            .buildVodProgram(vod, originBookmark, defaultWatchNextPicsObjDTO) ?: run {
                            Log.c(TAG, "sync vod ignore, builder is null, $originBookmark")
                            return@forEach
                        }

                        // stop publishing vod programs once the limit is reached
                        if (currentWatchNextCount >= MAX_WATCH_NEXT_COUNT) return@loop
                        // The counter grows only on a successful publish, so skipped or failed
                        // items don't use up the limit. For example, after five successes the
                        // sixth eligible vod leaves the loop before buildProgram is called.
                        if (buildProgram((false), builder = builder)) {
                            currentWatchNextCount += 1
                        }
                    }
                }
                // The channel program is published after the VOD loop and is not counted against
                // the limit. A missing lineup ends the sync here.
                val lastChannel = repository.findCurrentLineup() ?: run {
                    Log.c(TAG, "sync channel ignore, lastChannel not found")
                    return@withContext
                }
                val channelId = repository.getLastSyncTime()
                val defaultWatchNextPicsObjDTO =
                    config.getWatchNextDefaultPicsObjDTO() //預設影片圖片
                val builder: WatchNextProgram.Builder = WatchNextProgramMapper
                    .buildChannelProgram(lastChannel, channelId, defaultWatchNextPicsObjDTO) ?: run {
                    Log.c(TAG, "sync channel ignore, builder is null")
                    return@withContext
                }
                // The result is ignored because nothing follows the channel publish.
                buildProgram(true, builder)
            } catch (e: Exception) {
                // sync failures are ignored
            }
        }
    }

    /**
     * Returns true after an insert or update. Returns false when the device is unsupported, when a
     * VOD is too short, or when an exception is caught.
     */
    override suspend fun buildProgram(
        isChannel: Boolean,
        builder: WatchNextProgram.Builder
    ) = withContext(Dispatchers.IO) {
        if (!isDeviceSupported()) {
            Log.c(
                TAG,
                "publishVodBookmark(${builder.build()}) fail, device not support watch next feature"
            )
            return@withContext false
        }

        val watchNextProgram: WatchNextProgram = builder.build()

        var bookmarkCursor: Cursor? = null
        try {
            bookmarkCursor =
                provider.findByProviderId(context, watchNextProgram.internalProviderId)

            // A value of -1 marks that no row exists yet for this internal provider id, which
            // selects the insert branch below.
            val watchNextProgramId = provider.getIdFromCursor(bookmarkCursor)

            // This count is used only in the insert log; use closes its cursor.
            val allWatchNextCount = provider.getAllPrograms(context)?.use { it.count }
            if (!isChannel) {
                // Channel programs skip this check. A VOD of 120000 ms is below 180000, so its row
                // is deleted and false is returned.
                if (watchNextProgram.durationMillis < DURATION_TREE_MINUTE) {
                    Log.c(
                        TAG, "publishVodBookmark fail, durationMillis(" +
                                "${watchNextProgram.durationMillis}) small than DURATION_TREE_MINUTE, " +
                                "${watchNextProgram.title}, " +
                                "durationMillis = ${watchNextProgram.durationMillis}"
                    )
                    provider.deleteProgram(context, watchNextProgramId)
                    return@withContext false
                }
            }

            //插入
            if (watchNextProgramId == -1L) {
                Log.i(
                    TAG,
                    "publishVodBookmark use `insert`, cause by watchNextProgramId = -1, allWatchNextCount = $allWatchNextCount"
                )
                provider.insertProgram(context, watchNextProgram)
                return@withContext true
            }

            //刪除後再插入
            if (!provider.isBrowsable(bookmarkCursor)) {
                // A non-browsable row is replaced with a fresh insert instead of updated in place.
                provider.deleteProgram(context, watchNextProgramId)
                provider.insertProgram(context, watchNextProgram)
                Log.i(
                    TAG,
                    "publishVodBookmark use `delete` and `insert`, cause by watch next isBrowsable = false"
                )
                return@withContext true
            }

            //更新
            Log.i(TAG, "publishVodBookmark use `update` cause by watch next isBrowsable = true")
            provider.updateProgram(context, watchNextProgramId, watchNextProgram)
            return@withContext true
        } catch (e: Exception) {
            e.printStackTrace()
            Log.c(
                TAG,
                "publishVodBookmark fail, exception : ${e.message}, watchNextProgram = $watchNextProgram"
            )
            return@withContext false
        } finally {
            // Runs on every return path, including the early ones, so the lookup cursor is closed
            // after each call.
            bookmarkCursor?.close()
        }
    }

    /**
     * 裝置是否支援此功能：取得現在的模式,若為電視代表支援
     */
    fun isDeviceSupported(): Boolean {
        val uiModeManager =
            (context.applicationContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
        val uiModeType = uiModeManager.currentModeType
        // Only UI_MODE_TYPE_TELEVISION counts as supported; every other mode type returns false.
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            Log.e(
                TAG,
                "isDeviceSupportWatchNext return true, cause by ${AppUtils.uiModeName(uiModeType)}"
            )
            return true
        }
        Log.c(
            TAG,
            "isDeviceSupportWatchNext return false, cause by ${AppUtils.uiModeName(uiModeType)}"
        )
        return false
    }

    companion object {
        /**
         * 3 × 60 × 1000 = 180000 ms, the shortest VOD duration that buildProgram keeps.
         */
        const val DURATION_TREE_MINUTE: Long = 3 * 60 * 1000
        private const val TAG = "WatchNextHelper"
        /**
         * Caps the number of successfully published VOD programs in one addProgram call.
         */
        private const val MAX_WATCH_NEXT_COUNT = 5
    }
}
