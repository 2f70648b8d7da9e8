package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.GetSeriesInformationApi
import com.normedex.lib.api.ccc.obj.SeriesInfoDTO
import com.normedex.lib.utils.Log

class GetSeriesInfoUseCase(
    private val config: ILiTVConfig,
    private val seriesInfoApi: GetSeriesInformationApi,
) : MenuApi {

    /**
     * Any failure becomes null.
     */
    override suspend fun fetchMenu(contentId: String?): SeriesInfoDTO? = try {
        seriesInfoApi.execute(config.getCCCServiceURL(), contentId)
    } catch (e: Exception) {
        Log.c(TAG, "getSeriesInformationApi exception ${e.message}")
        null
    }

    companion object {
        private const val TAG = "GetSeriesInfoUseCase"
    }
}
