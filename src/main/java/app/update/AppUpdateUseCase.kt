/*
 * Decides whether the installed app is older than the version announced by the remote client
 * config and returns an UpdateResult describing the outcome. It reads the client config from the
 * injected config object, pushes the ad SDK volume back into that same object as a side effect,
 * then parses the server version and compares it with the installed version code. A newer server
 * version yields a Play Store details link for this package carrying the server's force flag and
 * message; missing config objects and parse or lookup failures map to UpdateResult.Error codes.
 */
package app.update

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.pm.PackageInfoCompat

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log

/**
 * 一個純業務 Use Case，負責：
 * 1. 取得伺服器端版號
 * 2. 取得目前安裝的版號
 * 3. 如有更新，產生 Google Play Store 連結並回傳 UpdateResult.LaunchGooglePlayStore
 */
class AppUpdateUseCase(
    private val context: Context,
    private val config: ILiTVConfig
) : AppUpdateChecker {

    override suspend fun check(forceUpdate: Boolean): UpdateResult {
        // 1. 取得 client_config 物件
        val clientConfig = config.getAcgClientConfig()
        if (clientConfig == null) {
            Log.c(TAG, "client_config object is null")
            return UpdateResult.Error(
                UpdateResult.ERROR_CLIENT_CONFIG_MISSING,
                "client_config object is null"
            )
        }
        // 設定全域廣告 SDK 播放音量
        val fx = clientConfig.getFunctionsDTO()
        // Runs before the sw_update check, so the volume is applied even when the update check
        // later fails.
        if (fx != null) {
            Log.i(TAG, "functions : imaSdkVolume = ${fx.imaSdkVolume}")
            config.setImaSdkVolume(fx.imaSdkVolume)
        } else {
            Log.i(TAG, "functionsDTO is null")
        }

        // 2. 取得 sw_update 物件
        val swUpdate = clientConfig.getSwUpdateDTO()
        if (swUpdate == null) {
            Log.c(TAG, "sw_update object is null")
            return UpdateResult.Error(
                UpdateResult.ERROR_CLIENT_CONFIG_MISSING,
                "sw_update object is null"
            )
        }
        try {
            Log.e(TAG,"swUpdateDTO = $swUpdate")
            // A null ver returns an error directly; a non-numeric one throws
            // NumberFormatException, caught below under the same code.
            val serverVersion = swUpdate.ver?.toInt()
                ?: return UpdateResult.Error(
                    UpdateResult.ERROR_PARSE_VERSION_FAILED,
                    "parse sw_update.ver return null"
                )

            // 3. 取得本機安裝版號
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 added the PackageInfoFlags overload; older releases take the int flags
                // form.
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                context.packageManager.getPackageInfo(context.packageName, 0)
            }
            // Gives the version code as a Long on every API level.
            val localVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo)

            Log.e(
                TAG,
                "read serverVersion = $serverVersion, localVersionCode = $localVersionCode, isNeedToUpdate (localVersionCode < serverVersion) = ${localVersionCode < serverVersion}"
            )

            // 4. 比較 server VS local ，若需要更新則準備 Google Play Store 更新連結
            if (localVersionCode < serverVersion) {
                // E.g. installed 41 and server 42 lead here; an equal or higher installed code
                // gives UpToDate.
                val playStoreUrl =
                    "https://play.google.com/store/apps/details?id=${context.packageName}"
                return UpdateResult.LaunchGooglePlayStore(
                    playStoreUrl,
                    swUpdate.forceUpdate,
                    swUpdate.msg
                )
            } else {
                return UpdateResult.UpToDate
            }
        } catch (e: Exception) {
            // Also catches a failed package lookup, which is reported under the same version-parse
            // code.
            Log.c(TAG, "exception " + e.message)
            return UpdateResult.Error(
                UpdateResult.ERROR_PARSE_VERSION_FAILED,
                "parse sw_update.ver exception ${e.message}"
            )
        }
    }

    companion object {
        private const val TAG = "AppUpdateUseCase"
    }
}
