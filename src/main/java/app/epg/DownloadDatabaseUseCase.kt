/*
 * Downloads the EPG SQLite database from the URL supplied by ILiTVConfig through
 * EpgSQLiteDownloadHelper, and reports success as a Boolean. downloadDatabase always attempts the
 * download on the injected dispatcher. downloadDatabaseIfNeeded first asks the helper whether a
 * database for that URL is already present and skips the download if so. Both paths clear the
 * helper's stored hash whenever the URL is empty or the download fails.
 */
package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper
import com.normedex.lib.utils.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 主动下载数据库, 呼叫要在suspend方法里面
 */
class DownloadDatabaseUseCase(
    private val epgDownloadDbHelper: EpgSQLiteDownloadHelper,
    private val iLiTVConfig: ILiTVConfig,
    private val scope: CoroutineDispatcher
) : CategoryApi {
    //========================================================================================
    // Function
    //========================================================================================
    override suspend fun downloadDatabase() = withContext(scope) {
        val dbURL = iLiTVConfig.getSqliteTvURL()
        Log.e(TAG, "[init flow] download sqlite db start dbURL = $dbURL")
        // An empty URL short-circuits before download is called, so it takes the failure branch
        // and the hash is still cleared.
        if (dbURL.isNotEmpty() && epgDownloadDbHelper.download(dbURL)) {
            Log.e(TAG, "[init flow] download sqlite db cache success")
            true
        } else {
            Log.c(TAG, "[init flow] download sqlite db error = $dbURL")
            epgDownloadDbHelper.clearHash()
            false
        }
    }

    override suspend fun clearDatabaseHash() {
        // 清除hash值
        epgDownloadDbHelper.clearHash()
    }

    /**
     * Runs in the caller's coroutine context rather than switching to the injected dispatcher.
     */
    override suspend fun downloadDatabaseIfNeeded(): Boolean {
        val dbURL = iLiTVConfig.getSqliteTvURL()

        // 确保之前没下载过
        if (epgDownloadDbHelper.hasDb(dbURL)) {
            Log.c(TAG, "[init flow] download sqlite hasDb = true")
            return true
        }

        return if (dbURL.isNotEmpty() && epgDownloadDbHelper.download(dbURL)) {
            Log.e(TAG, "[init flow] download sqlite db cache success")
            true
        } else {
            Log.c(TAG, "[init flow] download sqlite db error = $dbURL")
            epgDownloadDbHelper.clearHash()
            false
        }
    }

    //========================================================================================
    // Class
    //========================================================================================
    companion object {
        private const val TAG = "DownloadDatabaseUseCase"
    }
}
