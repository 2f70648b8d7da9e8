package tyt.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One season of a series tree section.
 */
class TytSeason : Serializable {

    @SerializedName(value = "season_id")
    var seasonId: String? = null

    @SerializedName(value = "season_name")
    var seasonName: String? = null

    @SerializedName(value = "episodes")
    var episodes: List<TytEpisode>? = null

    fun hasUploadedEpisode(): Boolean = episodes?.any { it.isUploaded } == true
}
