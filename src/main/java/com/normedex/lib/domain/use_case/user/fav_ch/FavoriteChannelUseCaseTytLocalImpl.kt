/*
 * Stores the user's favourite channels as a single JSON string in a LocalBookmarkStore and
 * provides read, add, remove and lookup operations over it. Every operation first reads the whole
 * list through getItems, which loads the string on the dispatcher and has Gson parse it into a
 * ClientVarDecodedResult's data_list. Each mutation edits a copy of that list and writes the full
 * list back through save. getLineups turns the stored CDN codes into EPG lineups, and
 * getMetasForMobile maps those lineups into Meta items.
 */
package com.normedex.lib.domain.use_case.user.fav_ch

import android.util.Log
import app.userstore.FetchState
import app.userstore.LocalBookmarkStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.ILiTVConfig
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.normedex.lib.api.epg.query.EpgLineupQueryDao
import com.normedex.lib.error.LiTVError
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.ClientVarDecodedResult
import com.tyt.lib.api.user.favorite.TytFavoriteChannel
import device.DeviceUtils
import mapper.EpgLineupMapper
import java.lang.reflect.Type

class FavoriteChannelUseCaseTytLocalImpl(
    private val epgLineupQueryDao: EpgLineupQueryDao,
    private val localBookmarkAndFavUseCase: LocalBookmarkStore,
    private val litvConfig: ILiTVConfig,
    private val dispatcher: CoroutineDispatcher
) : FavoriteChannelUseCase {

    /**
     * One Gson instance does both the writing in toSaveFormatJson and the reading in parse, so
     * both use the same JSON shape.
     */
    private val gson = Gson()

    /**
     * Built only when getMetasForMobile first maps a lineup.
     */
    private val epgLineupToMetaMapper by lazy { EpgLineupMapper(litvConfig) }

    companion object {

        /**
         * isMaxLimit uses 35 on non-mobile devices and 100 on mobile.
         */
        const val MAX_LIMIT = 35
        const val MAX_LIMIT_FOR_MOBILE = 100
        const val TAG = "FavChLocalImpl"
    }

    override suspend fun getItems(): List<TytFavoriteChannel>? {
        return withContext(dispatcher) {
            // parse never returns null, so a store with no favourites produces an empty list here,
            // not null.
            val favChJsonString = localBookmarkAndFavUseCase.getFavoriteChannel()
            Log.e(TAG, "get $favChJsonString")
            parse(favChJsonString)
        }
    }

    override suspend fun getLineups(headendId: String): List<EpgLineupDTO>? {
        return withContext(dispatcher) {
            return@withContext try {
                val favList = getItems()
                if (favList == null) return@withContext null
                else {
                    // The codes keep their stored order, and duplicates are not removed.
                    val cdnCodes = mutableListOf<String>()
                    for (cdn in favList) {
                        cdnCodes.add(cdn.channelCdnCode)
                    }
                    // Any exception from the lookup is caught below and turned into null.
                    epgLineupQueryDao.getLineups(headendId, cdnCodes)
                }
            } catch (e: Exception) {
                com.normedex.lib.utils.Log.c(TAG, "getLineups exception : ${e.message}")
                null
            }
        }
    }

    /**
     * This method does not switch dispatchers itself; only the getLineups call inside it moves to
     * the dispatcher.
     */
    override suspend fun getMetasForMobile(headendId: String): List<Meta>? {
        return try {
            val epgLineups = getLineups(headendId) ?: return null
            val metas = mutableListOf<Meta>()
            for (lineupDTO in epgLineups) {
                val meta = epgLineupToMetaMapper.fromDto(lineupDTO)
                // The DTO's name and channel id replace whatever the mapper set; for example,
                // channelId 7 becomes "7".
                meta.title = lineupDTO.name
                meta.channel_number = lineupDTO.channelId.toString()
                metas.add(meta)
            }
            when {
                // An empty result is returned as null, so callers treat "no lineups" the same way
                // as "no favourites".
                metas.isEmpty() -> null
                else -> metas
            }

        } catch (e: Exception) {
            com.normedex.lib.utils.Log.c(TAG, "getLineups exception : ${e.message}")
            null
        }
    }

    override suspend fun addFav(favoriteItemDTO: TytFavoriteChannel): FetchState {
        // Works on a mutable copy and fails without saving if the list cannot be read. No limit
        // check happens here; isMaxLimit is a separate call.
        val favList = getItems()?.let { ArrayList(it) } ?: return FetchState.ErrorState()
        // 無論相同與否都先移除，確保排序在前面
        val removeSuccess = favList.removeAll { it.channelCdnCode == favoriteItemDTO.channelCdnCode }
        com.normedex.lib.utils.Log.i(TAG, "removeSuccess = $removeSuccess, cdn = ${favoriteItemDTO.channelCdnCode}")
        // Newest first: adding B to [A, B, C] gives [B, A, C].
        favList.add(0, favoriteItemDTO)
        return save(favList)
    }

    override suspend fun removeFav(favoriteItemDTO: TytFavoriteChannel): FetchState {
        val favList = getItems()
        // With nothing stored, there is nothing to remove, so this is reported as an error.
        if (favList == null) return FetchState.ErrorState()
        else if (favList.isEmpty()) return FetchState.ErrorState()
        val waitToSaveList = ArrayList(favList)
        // remove relies on TytFavoriteChannel equality and drops only the first match; if nothing
        // matches, nothing is saved.
        if (waitToSaveList.remove(favoriteItemDTO)) {
            return save(waitToSaveList)
        } else return FetchState.ErrorState()
    }

    override suspend fun removeFav(headendId: String, cdnCode: String): FetchState {
        val favList = getItems()
        if (favList == null) return FetchState.ErrorState()
        else if (favList.isEmpty()) return FetchState.ErrorState()
        val waitToSaveList = ArrayList(favList)
        // Every entry whose headend and CDN code both match is dropped.
        val isSuccess = waitToSaveList.removeAll {
            it.headendId == headendId && it.channelCdnCode == cdnCode
        }
        if (isSuccess) return save(waitToSaveList)
        else return FetchState.ErrorState()
    }

    override suspend fun removeFavorites(onRemoveList: ArrayList<Meta>): FetchState {
        val favList = getItems()
        if (favList == null) return FetchState.ErrorState()
        else if (favList.isEmpty()) return FetchState.ErrorState()
        val waitToSaveList = ArrayList<TytFavoriteChannel>()
        for (obj in favList) { // 把未選中的收藏對象，加入待保存清單
            // Matches a Meta's content_id against the CDN code only, ignoring headendId. The list
            // is saved even when nothing was removed.
            val isFound = onRemoveList.firstOrNull { it.content_id ==  obj.channelCdnCode} != null
            if (isFound) continue
            else waitToSaveList.add(obj)
        }
        return save(waitToSaveList)
    }

    override suspend fun hasFavorite(favItem: TytFavoriteChannel): Boolean {
        return withContext(dispatcher) {
            return@withContext try {
                val favList = getItems()
                if (favList == null) false
                else {
                    // Uses the same headend and CDN code pair that removeFav(headendId, cdnCode)
                    // matches on.
                    return@withContext favList.any {
                        it.channelCdnCode == favItem.channelCdnCode &&
                                it.headendId == favItem.headendId
                    }
                }
            } catch (e: Exception) {
                com.normedex.lib.utils.Log.c(TAG, "hasFavorite exception : ${e.message}")
                false
            }
        }
    }

    override suspend fun isMaxLimit(): Boolean {
        val maxLimit = if (DeviceUtils.isMobile()) MAX_LIMIT_FOR_MOBILE else MAX_LIMIT
        // At or above the limit counts as full; for example, 35 stored items on a non-mobile
        // device returns true.
        return (getItems()?.size ?: 0) >= maxLimit
    }

    private fun parse(favChJsonStr: String): ArrayList<TytFavoriteChannel> {
        return try {
            Log.w(
                TAG, "parse : $favChJsonStr" +
                        ", ${TytFavoriteChannel::class.simpleName} = ${TytFavoriteChannel::class.simpleName}" +
                        ", ${ClientVarDecodedResult::class.simpleName} = ${ClientVarDecodedResult::class.simpleName}"
            )

            val typeToken = object : TypeToken
                <ClientVarDecodedResult<TytFavoriteChannel>>() {}
            val type: Type = typeToken.type
            val result = gson.fromJson<ClientVarDecodedResult<TytFavoriteChannel>>(
                favChJsonStr,
                type
            )
            // A blank store (nothing saved yet) or a missing data_list reads as no favourites; a
            // corrupt store throws and the catch turns it into an empty list, which the next save
            // overwrites.
            val favList = ArrayList<TytFavoriteChannel>(result?.data_list.orEmpty())
            favList
        } catch (e: Exception) {
            // Malformed JSON ends up here and becomes an empty list instead of propagating.
            e.printStackTrace()
            println("gson parser exception : ${e.message}")
            ArrayList()
        }
    }

    private suspend fun save(favoriteList: List<TytFavoriteChannel>): FetchState {
        return withContext(dispatcher) {
            try {
                val saveJsonStr = toSaveFormatJson(favoriteList)
                Log.e(TAG, "save $saveJsonStr")
                // A store write that returns false becomes an error with code 9999; the list in
                // the store is then whatever the store kept.
                return@withContext if (localBookmarkAndFavUseCase.setFavoriteChannel(saveJsonStr)) {
                    FetchState.DoneState
                } else FetchState.ErrorState(LiTVError(9999, "shared pref save error"))
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext FetchState.ErrorState(LiTVError(9999, e.message.toString()))
            }
        }
    }

    private fun toSaveFormatJson(favoriteList: List<TytFavoriteChannel>): String {
        // Wraps the list as data_list, the same shape that parse reads back.
        val result = ClientVarDecodedResult<TytFavoriteChannel>()
        result.data_list = favoriteList
        return gson.toJson(result)
    }
}
