package com.normedex.lib.api.favorite

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normedex.lib.api.favorite.obj.FavoriteChannelItemDTO
import com.normedex.lib.api.favorite.obj.FavoriteItemDTO
import java.lang.reflect.Type

/**
 * Keeps each account's favourite list as JSON in a private preferences file, one key per account.
 */
class FavoritePrefHelper<T>(context: Context, prefName: String, private val listType: Type) {

    companion object {
        fun createChannel(context: Context): FavoritePrefHelper<FavoriteChannelItemDTO> =
            FavoritePrefHelper(context, "com.normedex.tyt.pref.favorite.channel",
                object : TypeToken<ArrayList<FavoriteChannelItemDTO>>() {}.type)

        fun createVod(context: Context): FavoritePrefHelper<FavoriteItemDTO> =
            FavoritePrefHelper(context, "com.normedex.tyt.pref.favorite.vod",
                object : TypeToken<ArrayList<FavoriteItemDTO>>() {}.type)
    }

    private val prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    private val gson = Gson()

    /** Null when the account has nothing stored or the stored JSON cannot be read. */
    fun getLocalFavoriteData(accountId: String): ArrayList<T>? {
        val json = prefs.getString(accountId, null) ?: return null
        return try {
            gson.fromJson(json, listType)
        } catch (e: Exception) {
            null
        }
    }

    fun saveFavoriteDataToLocal(accountId: String, items: ArrayList<T>): Boolean {
        return prefs.edit().putString(accountId, gson.toJson(items)).commit()
    }
}
