package com.normedex.lib.api.ccc.obj

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One program (a movie, or an episode of a series) as the CCC service lists it.
 */
class ProgramDTO : Serializable {

    @SerializedName(value = "content_id")
    var contentId: String? = null

    @SerializedName(value = "content_type")
    var contentType: String? = null

    @SerializedName(value = "series_id")
    var seriesId: String? = null

    @SerializedName(value = "season")
    var season: String? = null

    @SerializedName(value = "episode")
    var episode: String? = null

    @SerializedName(value = "title")
    var title: String? = null

    @SerializedName(value = "secondarymark")
    var secondarymark: String? = null

    @SerializedName(value = "display_count")
    var displayCount: String? = null

    @SerializedName(value = "score")
    var score: String? = null

    @SerializedName(value = "picture")
    var picture: String? = null

    @SerializedName(value = "video_image")
    var videoImage: String? = null

    @SerializedName(value = "is_series")
    var isSeries: Boolean = false

    @SerializedName(value = "poster_banners")
    var posterBanners: ArrayList<String>? = null

    override fun toString(): String {
        return "ProgramDTO(contentId=$contentId, contentType=$contentType, seriesId=$seriesId, title=$title)"
    }
}
