package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.utils.Log
import ads.proxy.ApiConfigHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * TytGetConfigFlow
 *
 * 初始化第一階段：取得 LiTVConfig 配置。
 *
 *  - 讀取 deviceId / 註冊 deviceId 更新監聽
 *  - 檢查 EPG cache
 *  - 決定走 cached config 還是執行 NoAuth API
 *  - 寫 adLogServiceURL 到本機 welcome page 廣告記錄
 */
class TytGetConfigFlow(
    private val config: ILiTVConfig,
    private val repository: SessionState,
    private val dbHelper: EpgSQLiteDBHelper,
    private val scope: CoroutineDispatcher
) : DeviceApi {

    companion object {
        private const val TAG = "TytGetConfigFlow"
    }

    /**
     * Returns true on cached config; otherwise returns the NoAuth result.
     */
    override suspend fun fetchDevice(): Boolean = withContext(scope) {
        // [get config]
        // 讀取先前保存的 deviceId
        val preDeviceId = repository.getDeviceId()
        Log.i(TAG, "[init flow] read prefDeviceId = $preDeviceId")
        config.setPrefDeviceIdBeforeGetConfigNoAuthFlow2(preDeviceId)

        // 註冊 deviceId 更新監聽，更新時寫回 repository
        config.setDeviceIdUpdateListener { newId ->
            Log.b(TAG, "[init flow] update deviceId = $newId")
            // newId is passed on without a null or empty check.
            repository.updateDeviceId(newId)
        }
        // 將 config 交給 LiTVConfigHolder
        ApiConfigHolder.setConfig(config)

        // [init: step config] 檢查 EPG cache
        if (config.checkCacheConfigClearTime()) {
            Log.i(TAG, "[init flow] reset epgSQLiteDBHelper instance")
            dbHelper.resetInstance()
        }

        // LiTVConfigHolder already holds config here, even when the request below fails.
        if (config.hasCacheConfig()) {
            Log.b(TAG, "[init flow] detect cache config, return true")
            // No catch here: an exception from getAdLogServiceURL propagates out of fetchDevice.
            repository.setLastAdLogServiceURLForLocalWelcomePageAdLog(config.getAdLogServiceURL())
            return@withContext true
        }

        // 無快取 config：執行 NoAuth API
        val isSuccess = config.executeGetConfigApi()
        // The ad log URL is recorded only after a successful NoAuth request.
        if (isSuccess) {
            // 記錄本機 welcome page 廣告 log 的 service URL
            repository.setLastAdLogServiceURLForLocalWelcomePageAdLog(config.getAdLogServiceURL())
        }
        return@withContext isSuccess
    }
}
