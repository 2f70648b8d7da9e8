package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One episode as the CCC service sends it.
 */
class EpisodeDTO : Serializable {

    @SerializedName(value = "episode")
    var episode: String? = null

    @SerializedName(value = "episode_name")
    var episodeName: String? = null

    @SerializedName(value = "secondary_mark")
    var secondaryMark: String? = null

    @SerializedName(value = "series_publish_pic_type")
    var seriesPublishPicType: String? = null

    @SerializedName(value = "content_id")
    var contentId: String? = null

    @SerializedName(value = "video_image")
    var videoImage: String? = null

    @SerializedName(value = "original_date")
    var originalDate: String? = null

    @SerializedName(value = "video_type")
    var videoType: String? = null

    @SerializedName(value = "group_id")
    var groupId: String? = null
}
