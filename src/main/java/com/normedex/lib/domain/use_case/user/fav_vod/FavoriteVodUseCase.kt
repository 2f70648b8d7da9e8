package com.normedex.lib.domain.use_case.user.fav_vod

import app.userstore.FetchState
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.favorite.TytFavoriteVod

/** The user's favourite VOD series, newest first. */
interface FavoriteVodUseCase {
    suspend fun getPrograms(): List<Meta>?

    suspend fun getPrograms(filterTopicId: String): List<Meta>?

    suspend fun getItems(): Any?

    suspend fun addFav(favoriteItemDTO: TytFavoriteVod): FetchState

    suspend fun removeFav(seriesId: String): FetchState

    suspend fun removeFav(favoriteItemDTO: TytFavoriteVod): FetchState

    suspend fun hasFavorite(seriesId: String): Boolean

    suspend fun isMaxLimit(): Boolean

    suspend fun removeFavorites(onRemoveList: ArrayList<Meta>): FetchState
}
