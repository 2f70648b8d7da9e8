/*
 * Carries two non-null display-mode strings, one for episodes and one for trailers, and compares
 * and hashes by both as a data class.
 */
package app.episode.model

import com.google.gson.annotations.SerializedName

data class SeasonDisplayMode(

    @SerializedName(value = "episode")
    val episode: String,

    @SerializedName(value = "trailer")
    val trailer: String,

    ) {

    override fun toString(): String {
        return "TytMobileSeasonDisplayMode(episode=$episode" +
                ", trailer=$trailer" +
                ")"
    }

    companion object
}
