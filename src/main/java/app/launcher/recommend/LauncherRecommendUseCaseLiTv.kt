/*
 * Reads the ACS URL, device ID and project number from the config, passes them to the recommend
 * API and returns its result as a list, or null if the API returns null.
 */
package app.launcher.recommend

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.fino.launcher.recommend.LauncherRecommendApi
import com.normedex.lib.utils.Log

class LauncherRecommendUseCaseLiTv(
    private val config: ILiTVConfig,
    private val recommendApi: LauncherRecommendApi
) : LauncherRecommendUseCase {

    override suspend fun getLauncherRecommend(): MutableList<Any?>? {
        return try {
            val acsURL = config.getAcsURL()
            val deviceId = config.getDeviceId()
            val projectNum = config.getProjectNum()
            recommendApi.execute(acsURL, deviceId, projectNum) as ArrayList<Any?>?
        } catch (e: Exception) {
            // Any failure, including a failed cast when the result is not an ArrayList, is logged
            // and gives an empty list, not null.
            Log.c(TAG, "getLauncherRecommend Exception : ${e.message}")
            arrayListOf()
        }
    }

    companion object {
        private const val TAG = "ATVLauncherRecommendDataUseCaseLiTV"
    }
}
