package watchnext

import androidx.tvprovider.media.tv.WatchNextProgram
import app.api.watchnext.WatchNextDefaultPicsDTO
import app.watchnext.WatchNextProgramMapper
import com.tyt.lib.api.ccc.obj.TytProgramInfo
import com.tyt.lib.api.user.bookmark.TytBookmark

/** The Watch Next program of the VOD now playing, from its program info and the bookmark just saved. */
object WatchNextProgramFactory {
    /** Null when the program names no series. */
    fun buildProgram(info: TytProgramInfo, bookmark: TytBookmark, pics: WatchNextDefaultPicsDTO?): WatchNextProgram.Builder? {
        val seriesId = info.series_id ?: return null
        return WatchNextProgramMapper.vodProgram(
            seriesId, info.title, info.sub_title, info.video_image ?: pics?.vod, info.is_series, bookmark
        )
    }
}
