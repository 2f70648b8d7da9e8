/*
 * Keeps an account's favorite VOD series as a newest-first list that is loaded from
 * favoritePrefHelper on each call and saved whole after each change, under the id set through
 * setAccountId. With an empty id, getFavorites returns an empty list, and adds and removes return
 * false and log the failure. The add methods and removeFavorite(item) match entries with
 * isSameSeries, while both hasFavorite overloads and the string removal compare seriesId directly.
 */
package com.normedex.lib.api.favorite

import com.normedex.lib.api.favorite.obj.FavoriteItemDTO
import com.normedex.lib.utils.Log

class FavoriteHandlerVodImpl(private val favoritePrefHelper: FavoritePrefHelper<FavoriteItemDTO>) :
    FavoriteHandler<FavoriteItemDTO> {

    companion object {
        const val TAG = "FavoriteHandlerVodImpl"
    }

    /**
     * This stays empty until setAccountId is called. Every read and write checks it before
     * touching favoritePrefHelper.
     */
    private var accountId: String = ""

    override fun addFavorite(favItem: FavoriteItemDTO): Boolean {
        if (accountId.isNotEmpty()) {
            val favItems = getFavorites()
            //已包含則提到最前
            val existSeries = favItems.firstOrNull { it.isSameSeries(favItem) }
            if (existSeries != null && favItems.remove(existSeries)) {
                favItems.add(0, favItem)
                Log.b(TAG, "addFavorite, move existSeries to first, existSeries = $existSeries, \naccountId = $accountId")
                return true
            }

            // The cap applies only to series not already in the list. For example, with 35 stored,
            // a new series returns false and nothing is saved.
            if (favItems.size >= FavoriteHandler.FAVORITE_MAX_COUNT) {
                Log.c(TAG, " addFavorite, max limit, ignore, \naccountId = $accountId")
                return false
            }
            Log.e(TAG, "addFavorite, favItem = $favItem, \naccountId = $accountId")
            favItems.add(0, favItem)
            // The return value is the save result, so a failed write reports false.
            return favoritePrefHelper.saveFavoriteDataToLocal(accountId, favItems)
        }
        Log.c(TAG, " addFavorite fail, accountId = $accountId")
        return false
    }


    /**
     * Works like addFavorite, except that at the cap it drops the last entry rather than refusing
     * the new one.
     */
    override fun addFavoriteWhenMaxLimitRemoveLastItem(favItem: FavoriteItemDTO): Boolean {
        if (accountId.isNotEmpty()) {
            val favItems = getFavorites()
            //已包含則提到最前
            val existSeries = favItems.firstOrNull { it.isSameSeries(favItem) }
            if (existSeries != null && favItems.remove(existSeries)) {
                favItems.add(0, favItem)
                Log.b(TAG, "addFavoriteWithRemoveLastItem, move existSeries to first, existSeries = $existSeries, \naccountId = $accountId")
                // In this method the reordered list is saved, so the existing series is stored at
                // the front.
                return favoritePrefHelper.saveFavoriteDataToLocal(accountId, favItems)
            }

            if (favItems.size >= FavoriteHandler.FAVORITE_MAX_COUNT) {
                //把最尾端拿掉，新的從最前面插入
                favItems.removeAt(favItems.size - 1)
                favItems.add(0, favItem)
                Log.b(TAG, "addFavoriteWithRemoveLastItem, max limit, remove last item and add favItem to first pos, favItem = $favItem, \naccountId = $accountId")
                return favoritePrefHelper.saveFavoriteDataToLocal(accountId, favItems)
            }
            Log.e(TAG, "addFavoriteWithRemoveLastItem, favItem = $favItem, \naccountId = $accountId")
            favItems.add(0, favItem)
            return favoritePrefHelper.saveFavoriteDataToLocal(accountId, favItems)
        }
        Log.c(TAG, " addFavoriteWhenMaxLimitRemoveLastItem fail, accountId = $accountId")
        return false
    }

    override fun hasFavorite(favItem: FavoriteItemDTO): Boolean {
        // Delegates to the string lookup, so only seriesId decides the result and isSameSeries is
        // not used here.
        return hasFavorite(favItem.seriesId)
    }

    override fun hasFavorite(seriesIdOrChannelCdnCode: String): Boolean {
        val favItems = getFavorites()
        var findedFavItem: FavoriteItemDTO? = null
        for (it in favItems) {
            Log.e(TAG, " scan ${it.seriesId}, target = $seriesIdOrChannelCdnCode")
            // This is a linear scan that stops at the first equal seriesId and logs each entry it
            // checks.
            if (it.seriesId == seriesIdOrChannelCdnCode) {
                findedFavItem = it
                break
            }
        }
        Log.i(TAG, "hasFavorite findedFavItem = $findedFavItem, seriesIdOrChannelCdnCode = $seriesIdOrChannelCdnCode")
        return findedFavItem != null
    }

    override fun removeFavorite(favItem: FavoriteItemDTO): Boolean {
        if (accountId.isNotEmpty()) {
            val favItems = getFavorites()
            // If no entry matches, the elvis return exits early with false and nothing is saved.
            // Otherwise the first match is removed and the method returns the save result.
            val existSeries = favItems.firstOrNull { it.isSameSeries(favItem) }
                ?: return false
            favItems.remove(existSeries)
            return favoritePrefHelper.saveFavoriteDataToLocal(accountId, favItems)
        }
        Log.c(TAG, " removeFavorite fail, accountId = $accountId")
        return false
    }

    override fun removeFavorite(seriesIdOrChannelCdnCode: String, headendId: String): Boolean {
        if (accountId.isNotEmpty()) {
            val favItems = getFavorites()
            // Removes every entry with this seriesId, so duplicates are removed too. If none
            // match, the method returns false without saving.
            val isRemove = favItems.removeAll { it.seriesId == seriesIdOrChannelCdnCode }
            return if (isRemove) {
                favoritePrefHelper.saveFavoriteDataToLocal(accountId, favItems)
            } else {
                isRemove
            }
        }
        Log.c(TAG, " removeFavorite fail, accountId = $accountId")
        return false
    }

    override fun getFavorites(): ArrayList<FavoriteItemDTO> {
        // Unlike the channel handler, an empty accountId returns an empty list without reading
        // storage. A null from the helper also becomes an empty list.
        if (accountId.isNotEmpty()) {
            val favItems = favoritePrefHelper.getLocalFavoriteData(accountId)
            return favItems ?: arrayListOf()
        }
        Log.c(TAG, " getFavorites return empty, accountId = $accountId")
        return arrayListOf()
    }

    override fun isMax(): Boolean {
        // Returns true at 35 or more items. That is the same threshold at which addFavorite
        // refuses new series and the evicting add drops the last one.
        return getFavorites().size >= FavoriteHandler.FAVORITE_MAX_COUNT
    }

    /**
     * Only updates the field and logs it. The next operation reads the list stored under the new
     * id.
     */
    override fun setAccountId(accountId: String) {
        this.accountId = accountId
        Log.i(TAG, " setAccountId $accountId")
    }
}
