package app.epg

import app.api.ProgramInfoService
import app.api.SeriesTreeSource
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.utils.Log
import kotlinx.coroutines.CoroutineDispatcher
import series.SeriesTree

/** The Tyt series tree: the season and episode tree of a series from the CDI content service. */
class GetSeriesTreeWithCdiUseCase(
    private val config: ILiTVConfig,
    private val seriesTreeSource: SeriesTreeSource,
    private val programInfoService: ProgramInfoService,
    private val dispatcher: CoroutineDispatcher,
) : OfferApi {

    /**
     * Any failure becomes null.
     */
    override suspend fun fetchOffers(seriesId: String): SeriesTree? = try {
        seriesTreeSource.getSeriesTree(config.getOfiiiCdiUrl(), "series_tree", seriesId)
    } catch (e: Exception) {
        Log.c(TAG, "ofiiiCdiContentSeriesTreeApi exception ${e.message}")
        null
    }

    companion object {
        private const val TAG = "GetSeriesTreeWithCdiUseCase"
    }
}
