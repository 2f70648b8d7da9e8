package tyt.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One episode of a series tree.
 */
class TytEpisode : Serializable {

    @SerializedName(value = "episode_id")
    var episodeId: String? = null

    @SerializedName(value = "episode_num")
    var episodeNum: String? = null

    @SerializedName(value = "episode_name")
    var episodeName: String? = null

    @SerializedName(value = "content_id")
    var contentId: String? = null

    @SerializedName(value = "original_date")
    var originalDate: String? = null

    @SerializedName(value = "video_image")
    var videoImage: String? = null

    @SerializedName(value = "series_id")
    var seriesId: String? = null

    @SerializedName(value = "season_id")
    var seasonId: String? = null

    @SerializedName(value = "video_type")
    var videoType: String? = null

    @SerializedName(value = "group_id")
    var groupId: String? = null

    @SerializedName(value = "is_uploaded")
    var isUploaded: Boolean = true

    override fun toString(): String {
        return "TytEpisode(episodeId=$episodeId, episodeNum=$episodeNum, episodeName=$episodeName, contentId=$contentId)"
    }
}
