package com.tyt.lib.api.sections.obj

import java.io.Serializable

/**
 * One card of a section or a program list: a VOD program, a channel, a menu entry or an ad. The fields below the
 * constructor's are set by the app (list position, bookmark progress, the lineup a channel card stands for).
 */
class Meta(
    isHotChannel: Boolean = false,
    conTag: String? = null,
    multistripSourceId: String? = null,
    var season: String? = null,
    var episode: String? = null,
    isAd: Boolean = false,
    isAdShowText: Boolean = false,
    var id: String? = null,
    var title: String? = null,
    originalTitle: String? = null,
    shortTitle: String? = null,
    fallbackTitle: String? = null,
    var pics: Pics? = null,
    var poster: TytPoster? = null,
    videoImage: String? = null,
    isClosedCaption: Boolean = false,
    var action: Action? = null,
    clickThrough: String? = null,
) : Serializable {
    var is_hot_channel: Boolean = isHotChannel
    var content_id: String? = conTag
    var series_id: String? = multistripSourceId
    var is_ad: Boolean = isAd
    var is_ad_show_text: Boolean = isAdShowText
    var secondary_mark: String? = originalTitle
    var sub_title: String? = shortTitle
    var display_title: String? = fallbackTitle
    var video_image: String? = videoImage
    var is_series: Boolean = isClosedCaption
    var click_through: String? = clickThrough
    var content_type: String? = null
    var channel_number: String? = null
    var description: String? = null
    var score: String? = null
    var episode_total_text: String? = null

    var isVod: Boolean = false
    var channelBookmark: Boolean = false

    /** The lineup a channel card stands for. */
    @Transient
    var tag: Any? = null

    var _force_episode: Boolean = false
    var isVideoRemovedForBookmark: Boolean = false

    /** Bookmark progress and the card's position in its list. */
    var position: Long = 0
    var duration: Long = 0
    var dataIndex: Int = 0

    override fun toString(): String = "Meta(content_id=$content_id, series_id=$series_id, title=$title)"
}
