package app.watchnext

import android.net.Uri
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.WatchNextProgram
import app.api.watchnext.WatchNextDefaultPicsDTO
import com.normedex.lib.api.epg.obj.EpgLineupDTO
import com.tyt.lib.api.sections.obj.Meta
import com.tyt.lib.api.user.bookmark.TytBookmark

/**
 * Builds the launcher's Watch Next programs: a VOD continues where its bookmark stopped (keyed by
 * its series id), the last channel opens its live player. The default pictures stand in for
 * missing ones.
 */
object WatchNextProgramMapper {
    private const val APP_LINK = "ofiii://ofiii.com"

    /** Null when the program names no series. */
    fun buildVodProgram(vod: Meta, bookmark: TytBookmark, pics: WatchNextDefaultPicsDTO?): WatchNextProgram.Builder? {
        val seriesId = vod.series_id ?: return null
        return vodProgram(seriesId, vod.title, vod.sub_title, vod.video_image ?: pics?.vod, vod.is_series, bookmark)
    }

    fun buildChannelProgram(lineup: EpgLineupDTO, channelId: Long, pics: WatchNextDefaultPicsDTO?): WatchNextProgram.Builder? {
        return WatchNextProgram.Builder()
            .setWatchNextType(TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
            .setType(TvContractCompat.PreviewProgramColumns.TYPE_CHANNEL)
            .setInternalProviderId(channelId.toString())
            .setTitle(lineup.name)
            .setPosterArtUri(pics?.channel?.let { Uri.parse(it) })
            .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
            .setIntentUri(Uri.parse("$APP_LINK/channel/watch/${lineup.cdn}/${lineup.headendId}"))
            .setContentId(lineup.cdn)
            .setLastEngagementTimeUtcMillis(System.currentTimeMillis())
    }

    internal fun vodProgram(
        seriesId: String,
        title: String?,
        description: String?,
        image: String?,
        isSeries: Boolean,
        bookmark: TytBookmark,
    ): WatchNextProgram.Builder {
        val type = if (isSeries) TvContractCompat.PreviewProgramColumns.TYPE_TV_EPISODE else TvContractCompat.PreviewProgramColumns.TYPE_MOVIE
        return WatchNextProgram.Builder()
            .setWatchNextType(TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
            .setType(type)
            .setInternalProviderId(seriesId)
            .setTitle(title)
            .setDescription(description)
            .setPosterArtUri(image?.let { Uri.parse(it) })
            .setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_16_9)
            .setIntentUri(Uri.parse("$APP_LINK/vod/$seriesId/${bookmark.season ?: "0"}/${bookmark.episode ?: "0"}"))
            .setContentId(bookmark.contentId)
            .setDurationMillis(bookmark.duration.toInt())
            .setLastPlaybackPositionMillis(bookmark.time.toInt())
            .setLastEngagementTimeUtcMillis(bookmark.save ?: System.currentTimeMillis())
    }
}
