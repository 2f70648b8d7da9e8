package tyt.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One section of a series tree. template names the episode card form ("thumbnail", "l", ...), type
 * "M" keeps the episode slice row.
 */
class TytSection : Serializable {

    @SerializedName(value = "type")
    var type: String? = null

    @SerializedName(value = "template")
    var template: String? = null

    @SerializedName(value = "is_display_seasons")
    var isDisplaySeasons: Boolean = false

    @SerializedName(value = "seasons")
    var seasons: List<TytSeason>? = null

    /** Set by the app: whether the program plays as vertical video. */
    var flag: Boolean? = null
}
