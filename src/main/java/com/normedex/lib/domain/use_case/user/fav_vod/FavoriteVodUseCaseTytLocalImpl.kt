package com.normedex.lib.domain.use_case.user.fav_vod

import app.api.SeriesProgramListSource
import app.userstore.FetchState
import app.userstore.LocalBookmarkStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.ClientVarDecodedResult
import com.tyt.lib.api.user.favorite.TytFavoriteVod
import device.DeviceUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Favourite VOD kept on the device as one JSON string (newest first); their cards come from the CDI
 * content service by series.
 */
class FavoriteVodUseCaseTytLocalImpl(
    private val localStore: LocalBookmarkStore,
    private val litvConfig: ILiTVConfig,
    private val seriesProgramListSource: SeriesProgramListSource,
    private val dispatcher: CoroutineDispatcher
) : FavoriteVodUseCase {
    companion object {
        const val MAX_LIMIT = 35
        const val MAX_LIMIT_FOR_MOBILE = 100
        private const val TAG = "FavVodLocalImpl"
    }

    private val gson = Gson()

    override suspend fun getItems(): List<TytFavoriteVod> = withContext(dispatcher) {
        // A blank or corrupt store reads as no favourites.
        try {
            val type = object : TypeToken<ClientVarDecodedResult<TytFavoriteVod>>() {}.type
            ArrayList(gson.fromJson<ClientVarDecodedResult<TytFavoriteVod>>(localStore.getFavoriteVod(), type).data_list!!)
        } catch (e: Exception) {
            ArrayList()
        }
    }

    private suspend fun save(favoriteList: List<TytFavoriteVod>): FetchState = withContext(dispatcher) {
        try {
            val json = gson.toJson(ClientVarDecodedResult<TytFavoriteVod>().apply { data_list = favoriteList })
            if (localStore.setFavoriteVod(json)) FetchState.DoneState
            else FetchState.ErrorState(LiTVError(9999, "shared pref save error"))
        } catch (e: Exception) {
            FetchState.ErrorState(LiTVError(9999, e.message.toString()))
        }
    }

    /** Null when there are no favourites or the content service fails. */
    override suspend fun getPrograms(): List<Meta>? {
        return try {
            val favList = getItems()
            if (favList.isEmpty()) return null
            seriesProgramListSource.getSeriesPrograms(
                baseUrl = litvConfig.getOfiiiCdiUrl(),
                path = "content/series",
                contentIdSeries = favList.mapTo(ArrayList()) { it.contentId },
                deviceType = litvConfig.getDeviceType()
            )?.data?.onEach { it.isVod = true }
        } catch (e: Exception) {
            Log.c(TAG, "read fav with programs exception ${e.message}")
            null
        }
    }

    /** The topic id "home" keeps every program; any other keeps those of that content type. */
    override suspend fun getPrograms(filterTopicId: String): List<Meta>? =
        getPrograms()?.filter { it.content_type == filterTopicId || filterTopicId == "home" } ?: emptyList()

    /** One entry per series: adding again moves it to the front. */
    override suspend fun addFav(favoriteItemDTO: TytFavoriteVod): FetchState {
        val favList = ArrayList(getItems())
        favList.removeAll { it.seriesId == favoriteItemDTO.seriesId }
        favList.add(0, favoriteItemDTO)
        return save(favList)
    }

    override suspend fun removeFav(seriesId: String): FetchState {
        val favList = ArrayList(getItems())
        return if (favList.removeAll { it.seriesId == seriesId }) save(favList) else FetchState.ErrorState()
    }

    override suspend fun removeFav(favoriteItemDTO: TytFavoriteVod): FetchState = removeFav(favoriteItemDTO.seriesId ?: "")

    override suspend fun hasFavorite(seriesId: String): Boolean = getItems().any { it.seriesId == seriesId }

    override suspend fun isMaxLimit(): Boolean =
        getItems().size >= if (DeviceUtils.isMobile()) MAX_LIMIT_FOR_MOBILE else MAX_LIMIT

    /** Matched by Meta.series_id; the rest keep their order. */
    override suspend fun removeFavorites(onRemoveList: ArrayList<Meta>): FetchState =
        save(getItems().filter { fav -> onRemoveList.none { it.series_id == fav.seriesId } })
}
