package tv.topic

import com.tyt.lib.api.sections.obj.Meta

/**
 * The watch-history cards of a topic row: showcaseIndex is the row's section index and
 * showcaseCardType its template (which picks the cards). With append the bookmarks follow the
 * section's own cards, otherwise they are the row's cards.
 */
class BookmarkUiElement(
    val bookmarks: List<Meta>,
    val append: Boolean,
    val showcaseIndex: Int,
    val showcaseCardType: String
)
