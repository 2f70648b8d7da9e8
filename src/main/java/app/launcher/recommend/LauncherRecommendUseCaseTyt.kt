/*
 * Calls the config API, then uses the service ID to pick the production or staging recommendation
 * URL and fetches the list from it. A null result stays null. Any exception, including a failed
 * cast when the result is not an ArrayList, is logged and gives an empty list instead.
 */
package app.launcher.recommend

import app.recommend.ApiType20
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log

class LauncherRecommendUseCaseTyt(
    private val config: ILiTVConfig,
    private val tytApi: ApiType20
) : LauncherRecommendUseCase {

    override suspend fun getLauncherRecommend(): MutableList<Any?>? {
        return try {
            config.executeGetConfigApi()
            val serviceId = config.getServiceId()
            // Only a service ID of "P" or "production", in any letter case, selects the production
            // URL. Any other value, such as "prod", falls through to the staging URL.
            val url = when {
                serviceId.equals("P", ignoreCase = true) -> {
                    Log.e(TAG, "serviceId = $serviceId, read TytLauncherRecommendApi.PRODUCTION_URL")
                    "https://recommend.example/tv/launcher/OFATV00.json"
                }
                serviceId.equals("production", ignoreCase = true) -> {
                    Log.e(TAG, "serviceId = $serviceId, read TytLauncherRecommendApi.PRODUCTION_URL")
                    "https://recommend.example/tv/launcher/OFATV00.json"
                }
                else -> {
                    Log.c(TAG, "serviceId = $serviceId, read TytLauncherRecommendApi.STAGING_URL")
                    "https://staging-recommend.example/tv/launcher/OFATV00.json"
                }
            }
            Log.e(TAG, "getLauncherRecommend url = $url, serviceId = $serviceId")
            tytApi.execute(url) as ArrayList<Any?>?
        } catch (e: Exception) {
            Log.c(TAG, "getLauncherRecommend Exception : ${e.message}")
            arrayListOf()
        }
    }

    companion object {
        private const val TAG = "ATVLauncherRecommendDataUseCaseTyt"
    }
}
