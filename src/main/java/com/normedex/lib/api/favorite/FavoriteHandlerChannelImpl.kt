/*
 * Keeps an account's favorite channels as a newest-first list that is loaded from
 * favoritePrefHelper on every call and written back whole after each change. Each operation takes
 * the list from getFavorites, edits that copy in memory, then saves it under accountId.
 * setAccountId must run first, because every add and remove returns false while the id is empty.
 * Channels are matched by channelCdnCode, and some operations also require the same headendId.
 */
package com.normedex.lib.api.favorite

import com.normedex.lib.api.favorite.obj.FavoriteChannelItemDTO
import com.normedex.lib.utils.Log

class FavoriteHandlerChannelImpl(private val favoritePrefHelper: FavoritePrefHelper<FavoriteChannelItemDTO>) :
    FavoriteHandler<FavoriteChannelItemDTO> {

    companion object {
        const val TAG = "FavoriteHandlerChannelImpl"
    }

    /**
     * This stays empty until setAccountId is called. While it is empty, adds and removes return
     * false and never reach storage.
     */
    private var accountId: String = ""

    override fun addFavorite(favItem: FavoriteChannelItemDTO): Boolean {
        if (accountId.isNotEmpty()) {
            val favItems = getFavorites()
            //已包含則提到最前
            val existSeries = favItems.firstOrNull { it.channelCdnCode == favItem.channelCdnCode }
            if (existSeries != null && favItems.remove(existSeries)) {
                favItems.add(0, favItem)
                Log.b(TAG, "addFavorite, move existSeries to first, existSeries = $existSeries")
                return true
            }

            // The cap applies only to channels not already in the list. For example, with 35
            // stored, a new code returns false and nothing is saved.
            if (favItems.size >= FavoriteHandler.FAVORITE_MAX_COUNT) {
                Log.c(TAG, " addFavorite, max limit, ignore")
                return false
            }
            Log.e(TAG, "addFavorite, favItem = $favItem")
            favItems.add(0, favItem)
            // The return value is the save's own Boolean, so a failed write is reported as false.
            return favoritePrefHelper.saveFavoriteDataToLocal(accountId, favItems)
        }
        return false
    }


    /**
     * Works like addFavorite, except that at the cap it evicts the entry at the end of the list
     * instead of refusing the new one.
     */
    override fun addFavoriteWhenMaxLimitRemoveLastItem(favItem: FavoriteChannelItemDTO): Boolean {
        if (accountId.isNotEmpty()) {
            val favItems = getFavorites()
            //已包含則提到最前
            val existSeries = favItems.firstOrNull { it.channelCdnCode == favItem.channelCdnCode }
            if (existSeries != null && favItems.remove(existSeries)) {
                favItems.add(0, favItem)
                Log.b(TAG, "addFavoriteWithRemoveLastItem, move existSeries to first, existSeries = $existSeries")
                return true
            }

            if (favItems.size >= FavoriteHandler.FAVORITE_MAX_COUNT) {
                //把最尾端拿掉，新的從最前面插入
                favItems.removeAt(favItems.size - 1)
                favItems.add(0, favItem)
                Log.b(TAG, "addFavoriteWithRemoveLastItem, max limit, remove last item and add favItem to first pos, favItem = $favItem")
                return favoritePrefHelper.saveFavoriteDataToLocal(accountId, favItems)
            }
            Log.e(TAG, "addFavoriteWithRemoveLastItem, favItem = $favItem")
            favItems.add(0, favItem)
            return favoritePrefHelper.saveFavoriteDataToLocal(accountId, favItems)
        }
        return false
    }

    override fun hasFavorite(favItem: FavoriteChannelItemDTO): Boolean {
        val favItems = getFavorites()
        var findedFavItem: FavoriteChannelItemDTO? = null
        for (it in favItems) {
            Log.e(TAG, "scan $it, \ntarget $favItem")
            // Unlike addFavorite and removeFavorite(favItem), a match here needs both
            // channelCdnCode and headendId to be equal.
            if (it.channelCdnCode == favItem.channelCdnCode && it.headendId == favItem.headendId) {
                findedFavItem = it
                break
            }
        }
        Log.c(TAG, "hasFavorite $findedFavItem, favItems = $favItems")
        return findedFavItem != null
    }

    /**
     * Matches on channelCdnCode alone, so an entry under any headend counts.
     */
    override fun hasFavorite(seriesIdOrChannelCdnCode: String): Boolean {
        return getFavorites().find { it.channelCdnCode == seriesIdOrChannelCdnCode } != null
    }

    override fun removeFavorite(favItem: FavoriteChannelItemDTO): Boolean {
        if (accountId.isNotEmpty()) {
            val favItems = getFavorites()
            // Only the first entry with the same channelCdnCode is removed, and headendId is
            // ignored. The method returns false if no entry has that code.
            val existSeries = favItems.firstOrNull { it.channelCdnCode == favItem.channelCdnCode }
            if (existSeries != null) {
                Log.e(TAG, "removeFavorite existSeries = $existSeries")
                return if (favItems.remove(existSeries)) {
                    favoritePrefHelper.saveFavoriteDataToLocal(accountId, favItems)
                    true
                } else {
                    return false
                }
            }
            return false
        }
        return false
    }

    override fun removeFavorite(seriesIdOrChannelCdnCode: String, headendId: String): Boolean {
        if (accountId.isNotEmpty()) {
            val favItems = getFavorites()
            // Removes every entry that matches both code and headendId, so duplicates are removed
            // too. When nothing matches, the method returns false and skips the save.
            val isRemove =
                favItems.removeAll { it.channelCdnCode == seriesIdOrChannelCdnCode && it.headendId == headendId }
            return if (isRemove) {
                favoritePrefHelper.saveFavoriteDataToLocal(accountId, favItems)
            } else {
                isRemove
            }
        }
        return false
    }

    override fun getFavorites(): ArrayList<FavoriteChannelItemDTO> {
        // This runs even when accountId is empty. A null from the helper becomes an empty mutable
        // list, so callers can edit the result directly.
        val favItems = favoritePrefHelper.getLocalFavoriteData(accountId)
        return favItems ?: arrayListOf()
    }

    override fun isMax(): Boolean {
        // Returns true at 35 or more items. At that point addFavorite refuses new channels and the
        // evicting add drops the last one.
        return getFavorites().size >= FavoriteHandler.FAVORITE_MAX_COUNT
    }

    /**
     * Only stores the id. Lists are read on each call, so the next operation works on the list
     * saved under the new id.
     */
    override fun setAccountId(accountId: String) {
        this.accountId = accountId
    }


}
