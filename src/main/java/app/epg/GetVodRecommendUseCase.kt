/*
 * Wraps HiNetPPNRecommendJsonApi so that its logout call returns the vod list from a single
 * request.
 */
package app.epg

import com.normedex.lib.api.fino.HiNetPPNRecommendJsonApi
import com.normedex.lib.utils.Log

class GetVodRecommendUseCase(
    private val hiNetVodRecommendApi: HiNetPPNRecommendJsonApi
) : LogoutApi {

    //========================================================================================
    // Function
    //========================================================================================
    override suspend fun logout() = try {
        hiNetVodRecommendApi.execute().vod
    } catch (e: Exception) {
        // Any exception from execute or from reading vod is printed and logged, and the caller
        // receives an empty list rather than the error.
        e.printStackTrace()
        Log.c(TAG, "HiNetPPNRecommendProgramDTO exception ${e.message}")
        emptyList()
    }

    //========================================================================================
    // Class
    //========================================================================================
    companion object {
        private const val TAG = "GetVodRecommendUseCase"
    }
}
