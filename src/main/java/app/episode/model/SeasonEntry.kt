/*
 * Points to an episode and a season by id, and either id may be null. As a data class it compares
 * and hashes by both.
 */
package app.episode.model

import com.google.gson.annotations.SerializedName

data class SeasonEntry (

        @SerializedName(value = "episodeId")
        val episodeId: String?,

        @SerializedName(value = "seasonId")
        val seasonId: String?

) {

    override fun toString(): String {
        return "TytMobileSeasonEntry(episodeId=$episodeId" +
                ", seasonId=$seasonId" +
                ")"
    }
}
