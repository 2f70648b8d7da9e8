package app.epg

import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.ccc.GetSeriesTreeApi
import com.normedex.lib.utils.Log
import series.SeriesTree

class GetSeriesTreeUseCase(
    private val config: ILiTVConfig,
    private val seriesTreeApi: GetSeriesTreeApi,
) : OfferApi {

    /**
     * Any failure becomes null.
     */
    override suspend fun fetchOffers(seriesId: String): SeriesTree? = try {
        seriesTreeApi.execute(config.getCCCServiceURL(), seriesId)
    } catch (e: Exception) {
        Log.c(TAG, "getSeriesTreeApi exception ${e.message}")
        null
    }

    companion object {
        private const val TAG = "GetSeriesTreeUseCase"
    }
}
