package app.userstore

/**
 * The user's bookmarks, favourite VOD and favourite channels, each kept as one JSON string. A
 * getter returns "" when nothing is stored; a setter returns whether the write succeeded.
 */
interface LocalBookmarkStore {
    fun getBookmark(): String

    fun setBookmark(value: String?): Boolean

    fun getFavoriteVod(): String

    fun setFavoriteVod(value: String?): Boolean

    fun getFavoriteChannel(): String

    fun setFavoriteChannel(value: String?): Boolean
}
