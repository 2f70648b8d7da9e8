package com.normedex.lib.domain.use_case.user.fav_ch

import app.userstore.FetchState
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.favorite.TytFavoriteChannel

/** The user's favourite channels, newest first; null where the list could not be read. */
interface FavoriteChannelUseCase {
    suspend fun getItems(): List<TytFavoriteChannel>?

    suspend fun getLineups(headendId: String): List<EpgLineupDTO>?

    suspend fun getMetasForMobile(headendId: String): List<Meta>?

    suspend fun addFav(favoriteItemDTO: TytFavoriteChannel): FetchState

    suspend fun removeFav(favoriteItemDTO: TytFavoriteChannel): FetchState

    suspend fun removeFav(headendId: String, cdnCode: String): FetchState

    suspend fun removeFavorites(onRemoveList: ArrayList<Meta>): FetchState

    suspend fun hasFavorite(favItem: TytFavoriteChannel): Boolean

    suspend fun isMaxLimit(): Boolean

    /** Removes the lineup's channel when it is a favourite, else adds it (the players' favourite key). */
    suspend fun toggle(lineup: EpgLineupDTO): FetchState {
        val favItem = TytFavoriteChannel().apply { set(lineup) }
        return if (hasFavorite(favItem)) removeFav(favItem) else addFav(favItem)
    }

    suspend fun isFavorite(lineup: EpgLineupDTO): Boolean = hasFavorite(TytFavoriteChannel().apply { set(lineup) })
}
