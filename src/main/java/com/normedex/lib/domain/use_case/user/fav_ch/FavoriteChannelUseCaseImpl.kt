package com.normedex.lib.domain.use_case.user.fav_ch

import app.userstore.FetchState
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.query.EpgLineupQueryDao
import com.normedex.lib.api.favorite.FavoriteHandler
import com.normedex.lib.api.favorite.obj.FavoriteChannelItemDTO
import com.normedex.lib.domain.account.LiTVAccountHolder
import com.normedex.lib.error.LiTVError
import com.normedex.lib.utils.Log
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.favorite.TytFavoriteChannel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mapper.EpgLineupMapper

/** Favourite channels of the logged-in account, kept by the account-bound FavoriteHandler. */
class FavoriteChannelUseCaseImpl(
    private val liTVAccountHolder: LiTVAccountHolder,
    private val epgLineupQueryDao: EpgLineupQueryDao,
    private val channelFavoriteHandler: FavoriteHandler<FavoriteChannelItemDTO>,
    private val litvConfig: ILiTVConfig,
    private val dispatcher: CoroutineDispatcher
) : FavoriteChannelUseCase {
    companion object {
        private const val TAG = "FavoriteChannelUseCaseImpl"
    }

    private val epgLineupToMetaMapper by lazy { EpgLineupMapper(litvConfig) }

    /** Rebinds the shared handler to the current account; false when nobody is logged in. */
    private fun bindAccount(): Boolean {
        val account = liTVAccountHolder.getAccount() ?: return false
        channelFavoriteHandler.setAccountId(account.accountId)
        return true
    }

    private fun toDto(item: TytFavoriteChannel) = FavoriteChannelItemDTO(item.channelCdnCode ?: "", item.headendId ?: "")

    /** No account gives LoadingState; a false from the handler ErrorState; a throw ErrorState with code 9999. */
    private suspend fun edit(block: () -> Boolean): FetchState = withContext(dispatcher) {
        try {
            if (!bindAccount()) FetchState.LoadingState
            else if (block()) FetchState.DoneState
            else FetchState.ErrorState()
        } catch (e: Exception) {
            Log.c(TAG, "edit fav exception ${e.message}")
            FetchState.ErrorState(LiTVError(9999, e.message.toString()))
        }
    }

    override suspend fun getItems(): List<TytFavoriteChannel>? = withContext(dispatcher) {
        try {
            if (!bindAccount()) return@withContext null
            channelFavoriteHandler.getFavorites().map {
                TytFavoriteChannel().apply { channelCdnCode = it.channelCdnCode; headendId = it.headendId }
            }
        } catch (e: Exception) {
            Log.c(TAG, "read fav exception ${e.message}")
            null
        }
    }

    override suspend fun getLineups(headendId: String): List<EpgLineupDTO>? = withContext(dispatcher) {
        try {
            val favList = getItems() ?: return@withContext null
            epgLineupQueryDao.getLineups(headendId, favList.map { it.channelCdnCode })
        } catch (e: Exception) {
            Log.c(TAG, "getLineups exception : ${e.message}")
            null
        }
    }

    override suspend fun getMetasForMobile(headendId: String): List<Meta>? {
        val metas = getLineups(headendId)?.map { epgLineupToMetaMapper.fromDto(it).apply { title = it.name } }
        return if (metas.isNullOrEmpty()) null else metas
    }

    /** The handler refuses a new channel at its limit, which gives ErrorState. */
    override suspend fun addFav(favoriteItemDTO: TytFavoriteChannel): FetchState =
        edit { channelFavoriteHandler.addFavorite(toDto(favoriteItemDTO)) }

    override suspend fun removeFav(favoriteItemDTO: TytFavoriteChannel): FetchState =
        edit { channelFavoriteHandler.removeFavorite(toDto(favoriteItemDTO)) }

    override suspend fun removeFav(headendId: String, cdnCode: String): FetchState =
        edit { channelFavoriteHandler.removeFavorite(cdnCode, headendId) }

    /** Removes every card's channel (Meta.content_id is its CDN code). */
    override suspend fun removeFavorites(onRemoveList: ArrayList<Meta>): FetchState = edit {
        onRemoveList.forEach { channelFavoriteHandler.removeFavorite(FavoriteChannelItemDTO(it.content_id ?: "")) }
        true
    }

    override suspend fun hasFavorite(favItem: TytFavoriteChannel): Boolean = withContext(dispatcher) {
        try {
            bindAccount() && channelFavoriteHandler.hasFavorite(toDto(favItem))
        } catch (e: Exception) {
            Log.c(TAG, "hasFavorite exception : ${e.message}")
            false
        }
    }

    /** With no account or on any exception the limit counts as reached. */
    override suspend fun isMaxLimit(): Boolean = withContext(dispatcher) {
        try {
            !bindAccount() || channelFavoriteHandler.isMax()
        } catch (e: Exception) {
            Log.c(TAG, "isMaxLimit exception : ${e.message}, return true")
            true
        }
    }
}
