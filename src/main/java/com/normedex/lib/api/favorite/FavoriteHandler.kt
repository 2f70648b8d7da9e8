/*
 * Declares per-account favorite operations that are generic over the item type; the
 * implementations in this package keep the list newest-first and store it under the id given to
 * setAccountId.
 */
package com.normedex.lib.api.favorite

interface FavoriteHandler<FAVORITE_ITEM> {
    companion object {
        /**
         * This is the list size cap: addFavorite refuses new items at this size, and
         * addFavoriteWhenMaxLimitRemoveLastItem evicts the last item instead.
         */
        const val FAVORITE_MAX_COUNT = 35
    }

    //add to front
    fun addFavorite(favItem: FAVORITE_ITEM): Boolean
    fun addFavoriteWhenMaxLimitRemoveLastItem(favItem: FAVORITE_ITEM): Boolean
    fun removeFavorite(favItem: FAVORITE_ITEM): Boolean
    fun hasFavorite(favItem: FAVORITE_ITEM): Boolean
    fun hasFavorite(seriesIdOrChannelCdnCode: String): Boolean
    fun removeFavorite(seriesIdOrChannelCdnCode: String, headendId: String = ""): Boolean
    fun isMax(): Boolean
    fun getFavorites(): ArrayList<FAVORITE_ITEM>
    fun setAccountId(accountId: String)
}
