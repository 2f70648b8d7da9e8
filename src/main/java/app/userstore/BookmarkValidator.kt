package app.userstore

import com.tyt.lib.api.user.bookmark.TytBookmark

/** A bookmark can be saved when it names both its series and its episode's content. */
class BookmarkValidator {
    fun isValid(item: TytBookmark): Boolean = !item.seriesId.isNullOrEmpty() && !item.contentId.isNullOrEmpty()

    companion object {
        val validator = BookmarkValidator()
    }
}
