/*
 * Keeps three string values, the bookmark, the favorite VOD and the favorite channel, in one
 * private SharedPreferences file behind the LocalBookmarkStore interface. Each getter returns an
 * empty string when its key is absent. Each setter writes through its own editor.
 */
package app.userstore

import android.content.Context
import android.content.SharedPreferences

class SharedUserPrefs(private val context: Context) : LocalBookmarkStore {

    companion object {
        private const val USER_PREF = "com.normedex.tyt.pref.user"
        private const val KEY_BOOKMARK = "com.normedex.tyt.pref.user.bookmark"
        private const val KEY_FAVORITE_VOD = "com.normedex.tyt.pref.user.favorite_vod"
        private const val KEY_FAVORITE_CHANNEL = "com.normedex.tyt.pref.user.favorite_channel"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(USER_PREF, Context.MODE_PRIVATE)

    override fun getBookmark(): String {
        return prefs.getString(KEY_BOOKMARK, "") ?: ""
    }

    override fun setBookmark(value: String?): Boolean {
        // commit() writes synchronously and returns whether it succeeded; a null value removes the
        // key, after which the matching getter returns an empty string.
        return prefs.edit().putString(KEY_BOOKMARK, value).commit()
    }

    override fun getFavoriteVod(): String {
        return prefs.getString(KEY_FAVORITE_VOD, "") ?: ""
    }

    override fun setFavoriteVod(value: String?): Boolean {
        return prefs.edit().putString(KEY_FAVORITE_VOD, value).commit()
    }

    override fun getFavoriteChannel(): String {
        return prefs.getString(KEY_FAVORITE_CHANNEL, "") ?: ""
    }

    override fun setFavoriteChannel(value: String?): Boolean {
        return prefs.edit().putString(KEY_FAVORITE_CHANNEL, value).commit()
    }

}
