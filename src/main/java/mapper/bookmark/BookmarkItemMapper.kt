package mapper.bookmark

import com.tyt.lib.api.user.bookmark.TytBookmark
import mapper.Mapper

/** Copies a bookmark between the app's list and the form BookmarkHandler stores in the account variable. */
class BookmarkItemMapper : Mapper<TytBookmark, TytBookmark> {

    fun unmap(model: TytBookmark): TytBookmark = toDto(model)

    override fun toDto(model: TytBookmark): TytBookmark = copy(model)

    override fun fromDto(dto: TytBookmark): TytBookmark = copy(dto)

    private fun copy(from: TytBookmark): TytBookmark = TytBookmark().apply {
        seriesId = from.seriesId
        contentId = from.contentId
        title = from.title
        season = from.season
        episode = from.episode
        time = from.time
        duration = from.duration
        save = from.save
    }
}
