/*
 * Runs the first init step on the given dispatcher. It sets the project number, passes the saved
 * device id to config and registers a listener that writes back new ids. It resets the EPG
 * database when the cache clear check says so. It then uses the cached config or calls the NoAuth
 * config API, and returns false only when that API call fails. On both true paths it tries to save
 * the ad log service URL, and a failure there is printed, not raised.
 */
package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.EpgSQLiteDBHelper
import com.normedex.lib.api.epg.EpgSQLiteDownloadHelper
import com.normedex.lib.utils.Log
import app.normedex.AppUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * GetLiTVConfigUseCase
 *
 * 初始化第一階段：取得 LiTVConfig 配置。
 *
 *  - 設定 projectNum / 讀取 deviceId / 註冊 deviceId 更新監聽
 *  - 檢查 EPG cache
 *  - 決定走 cached config 還是執行 NoAuth API
 *  - 寫 adLogServiceURL 到本機 welcome page 廣告記錄
 */
class GetLiTVConfigUseCase(
    private val config: ILiTVConfig,
    private val repository: SessionState,
    private val downloadHelper: EpgSQLiteDownloadHelper,
    private val dbHelper: EpgSQLiteDBHelper,
    private val scope: CoroutineDispatcher
) : DeviceApi {

    companion object {
        private const val TAG = "GetLiTVConfigUseCase"
    }

    override suspend fun fetchDevice(): Boolean = withContext(scope) {
        config.setProjectNum("LTRTK06")
        Log.e(TAG, "[init flow] load project num = ${config.getProjectNum()}")

        // The device signature is only logged here.
        val model = AppUtil.deviceSignature();
        Log.e(TAG, "getModel() = $model")

        val preDeviceId = repository.getDeviceId()
        // The saved id is set on config before executeGetConfigApi can run further down.
        config.setPrefDeviceIdBeforeGetConfigNoAuthFlow2(preDeviceId)
        Log.e(TAG, "[init flow] load prefDeviceId = $preDeviceId")
        // Null or empty ids are ignored, so the repository keeps its previous device id.
        config.setDeviceIdUpdateListener { newId ->
            if (!newId.isNullOrEmpty()) {
                Log.e(TAG, "[init flow] update deviceId = $newId")
                repository.updateDeviceId(newId)
            }
        }

        // [init: step config]檢查 EPG cache
        if (config.checkCacheConfigClearTime()) {
            Log.c(TAG, "[init flow] reset epg sqlite instance")
            dbHelper.resetInstance()
        }

        if (!config.hasCacheConfig()) {
            // 無快取 config：執行 NoAuth API
            val isSuccess = config.executeGetConfigApi()
            Log.c(TAG, "[init flow], getConfigNoAuthDTO isSuccess = $isSuccess")
            if (!isSuccess) {
                // A failed NoAuth call returns here, and the ad log URL is not saved.
                return@withContext false
            }
            try {
                // An error reading or saving the ad log URL is printed and the result is still
                // true.
                val adLogServiceURL = config.getAdLogServiceURL()
                repository.setLastAdLogServiceURLForLocalWelcomePageAdLog(adLogServiceURL)
            }
            catch (e: Exception){
                e.printStackTrace()
            }
            Log.e(TAG, "[init flow] getConfigNoAuth finish")
            return@withContext true
        } else {
            Log.c(TAG, "[init flow] return cacheConfig")

            try {
                val adLogServiceURL = config.getAdLogServiceURL()
                repository.setLastAdLogServiceURLForLocalWelcomePageAdLog(adLogServiceURL)
            }
            catch (e: Exception){
                e.printStackTrace()
            }

            return@withContext true
        }
    }
}
